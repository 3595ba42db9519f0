/*
 * Linear layout for grouped list rows, drawing gray divider lines between entries. Built in code
 * with an index and count, it inflates the layitem layout and hides or indents its lines by
 * position. Built from XML, it reads a row height and indent, and on its first measure sizes the
 * children and interleaves dividers. dividersAdded makes that XML step run once and skips it for
 * coded rows. Lengths are scaled by the density truncated to an integer.
 */
package com.peltetia.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.YiDont.peltetia.R;

@SuppressLint("NewApi")
public class MyLayItem extends LinearLayout {

	private int count;
	private int index;
	private Context context;
	private ImageView topLine,bottomLine;
	private Float density;
	private int indent = 20;
	private int itemHeight = 70;
	private boolean dividersAdded = false;
	
	public MyLayItem(Context context) {
        super(context);
        
        initContext(context);
        initView();
	}

	public MyLayItem(Context context, int index, int count) {
        super(context);
        this.index = index;
        this.count = count;
        dividersAdded = true;
        initContext(context);
        initView();
	}

	public MyLayItem(Context context,  AttributeSet attrs) {
        super(context, attrs);
        initContext(context);
        // Styleable index 2 gives the row height and index 3 the indent, defaulting to 70 and 20.
        // initView is not called here, so the children come from the XML.
        TypedArray a = context.obtainStyledAttributes(attrs, org.res.attrs.LayItemAttrs.STYLEABLE);
        itemHeight = a.getInt(2, 70);
        indent = a.getInt(3, 20);
        
        
        setBackgroundColor(Color.rgb(255, 255, 255));
	} 
	
	private final void initContext(Context context){
        this.context = context;
        density = this.context.getResources().getDisplayMetrics().density;
	}
	
	@SuppressWarnings("deprecation")
	private final void initView(){
		
		LayoutInflater.from(context).inflate(R.layout.layitem, this);
		
		LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams)((ImageView)this.findViewById(R.id.layicon)).getLayoutParams();
	    // density.intValue() truncates, so an indent of 20 gives 20 pixels at density 1.5 and 60
	    // pixels at density 3.0.
	    lp1.setMargins(indent*density.intValue(), lp1.topMargin,0, lp1.bottomMargin);

	    
	    topLine = (ImageView)findViewById(R.id.laylinetop);
	    bottomLine = (ImageView)findViewById(R.id.laylinebottom);  
	    // A single row keeps both lines as inflated. With count 3, row 0 indents its bottom line,
	    // row 2 hides its top line, and row 1 hides its top line and shows an indented bottom one.
	    if(count != 1){
	    	
	        if(index == 0){
	    	    LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams)bottomLine.getLayoutParams();
	        	lp2.setMargins(indent*density.intValue(), lp2.topMargin,0, lp2.bottomMargin);	    	    
	    	    bottomLine.setLayoutParams(lp2); 
	    		
	    	}else if(index == count - 1){   	
	    	    topLine.setVisibility(View.GONE);
	            
	    	}else if(index != 0 && index != count - 1){
	    	    topLine.setVisibility(View.GONE);
	    	    
	    	    bottomLine.setVisibility(View.VISIBLE);
	    	    LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams)bottomLine.getLayoutParams();
	    	    lp2.setMargins(indent*density.intValue(), lp2.topMargin,0, lp2.bottomMargin);
	    	    bottomLine.setLayoutParams(lp2);
	    	}
    	}

	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if(getChildCount() > 0 && !(getChildAt(0) instanceof MyLayItem) && ! dividersAdded){
            for(int i = 0;i < getChildCount();i ++){
            	View child = getChildAt(i);
            	child.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, itemHeight*density.intValue()));
            }
            // insert a divider line before each item and after the last one
            for(int i = 0;i <= getChildCount();i += 2){
        		// getChildCount() grows with each insert. With children A and B, inserts land at
        		// 0, 2 and 4, giving divider, A, divider, B, divider, and the loop stops at i = 6.
        		TextView tv = new TextView(context);
        		
        		tv.setBackgroundColor(Color.rgb(200, 196, 196));
        		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
        		// The first and last dividers span the full width, and the inner ones start at the
        		// indent.
        		if(i != 0 && i != getChildCount()){
        		    llp.setMargins(indent * density.intValue(), 0,0,0);
        		}
        		
        		tv.setLayoutParams(llp);
				addView(tv,i);
				
            }
            dividersAdded = true;
            
        }

	}
	 
}
