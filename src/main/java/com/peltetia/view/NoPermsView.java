/*
 * Centred vertical placeholder with an optional icon, a message (by default one about a permission
 * not being enabled) and an action button. Text, size, colour, button label and icon come from XML
 * attributes when present and from built-in defaults otherwise. Constructors that get an
 * AttributeSet read it before initViews, which depends on those fields; the one-argument
 * constructor uses only defaults. The button does nothing until setAction attaches an
 * ActionClickListener that starts WebViewActivity.
 */
package com.peltetia.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.YiDont.peltetia.R;
import org.obsaza.res.AttrIds;

@SuppressLint("Recycle")
public class NoPermsView extends LinearLayout {
	
	private int pad = 0;
	
    private CharSequence message;
    
    private int textSize;
    
    private int textColor;
    
    private CharSequence buttonText;
    
    private Drawable icon;
    
    /**
     * Sentinel meaning no textColor attribute was given; -1 is the same int as opaque white.
     */
    private int unsetColor = -1;
    
    private int[] screenSize = new int[2];
    
    private TextView actionButton;
    
    private TextView messageView;

	public NoPermsView(Context context) {
		super(context);
		initViews();
	}

	public NoPermsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(attrs);
		initViews();
	}
	
	public NoPermsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(attrs);
		initViews();
	}
	
	/**
	 * Indices 0 to 4 must match the order of AttrIds.noPermsViewIds.
	 */
	private void readAttributes(AttributeSet attrs) {
		TypedArray array = getContext().obtainStyledAttributes(attrs, AttrIds.noPermsViewIds);
		this.message = array.getText(0);
		// A size of 0 means the attribute is missing and later selects the 16sp default, so a size
		// given as 0 is treated the same way.
		this.textSize = array.getDimensionPixelSize(2, 0);
		this.textColor = array.getColor(1, unsetColor);
		this.buttonText = array.getText(3);
		this.icon = array.getDrawable(4);
	}
	
	private void initViews() {
		
		// The default display's width is used below to size the message's side margins.
		WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		screenSize[0] = manager.getDefaultDisplay().getWidth();
		screenSize[1] = manager.getDefaultDisplay().getHeight();
		
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);
		
		// The icon view is added only when the attribute supplied a drawable, and it then sits
		// above the message.
		if(this.icon != null) {
			ImageView image = new ImageView(getContext());
			image.setImageDrawable(icon);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			addView(image, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}
		
		LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Each side margin is 10% of the screen width; for example, 1080 px gives (int) 108.0 =
		// 108 px, with 20 px above and 10 px below.
		messageParams.setMargins((int)(screenSize[0] * 0.1F), 20, (int)(screenSize[0] * 0.1F), 10);
		messageView = new TextView(getContext());
		messageView.setLayoutParams(messageParams);
		if(this.message != null) {
			messageView.setText(this.message);
		} else {
			messageView.setText("没有开启权限，无法读取数据");
		}
		// An attribute size arrives in pixels, hence COMPLEX_UNIT_PX; the fallback is 16sp.
		if(this.textSize != 0) {
			messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
		} else {
			messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		}
		// Any colour other than the sentinel is used as given; otherwise the default_text_normal
		// resource applies.
		if(this.textColor != unsetColor) { 
			messageView.setTextColor(this.textColor);
		} else {
			messageView.setTextColor(getResources().getColor(R.color.default_text_normal));
		}
		addView(messageView); 
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 30, 0, 30);
		int hPad = getResources().getDimensionPixelSize(R.dimen.btn_padding_left_right);
		int vPad = getResources().getDimensionPixelSize(R.dimen.btn_padding_top_bottom);
		actionButton = new TextView(getContext());
		actionButton.setPadding(hPad, vPad, hPad, vPad);
		actionButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		actionButton.setTextColor(Color.parseColor("#ffffff"));
		actionButton.setBackgroundResource(R.color.selector_default_btn_normal);
		actionButton.setLayoutParams(params);
		// Without a buttonText attribute the button shows a fixed default label.
		if(this.buttonText != null) {
			actionButton.setText(this.buttonText);
		} else {
			actionButton.setText("解决方案");
		}
		addView(actionButton);
		// A listener on the root makes the whole view clickable, so taps anywhere on it are
		// consumed instead of passing to views behind it.
		setOnClickListener(new NoopClickListener(this));
	}
	
	/**
	 * Each call replaces the button's listener, so the latest title and URL are the ones used.
	 */
	public final void setAction(String title, String url) {
		this.actionButton.setOnClickListener(new ActionClickListener(this, title, url));
	}
	
}
