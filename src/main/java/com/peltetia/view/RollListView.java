/*
 * ListView with an empty FrameLayout header that listens to its own scrolling. After the first
 * layout that gives the header a height, onScroll compares that height with the header's current
 * bottom to see how far it has scrolled away. It logs the result and changes no other state.
 */
package com.peltetia.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

public class RollListView extends ListView implements AbsListView.OnScrollListener{
	private FrameLayout mHeaderContainer;
	/**
	 * The header height from the first layout where it is non-zero; it stays 0 until then.
	 */
	private int mHeaderHeight;

	public RollListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initHeader(context);
	}

	public RollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeader(context);
	}

	public RollListView(Context context) {
		super(context);
		initHeader(context);
	}

	/**
	 * The context must be an Activity, since it is cast to read display metrics; any other context
	 * throws ClassCastException.
	 */
	private void initHeader(Context context) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		mHeaderContainer = new FrameLayout(context);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, 
													   LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.BOTTOM; 
		this.addHeaderView(mHeaderContainer);
		super.setOnScrollListener(this);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Only the first non-zero height is kept, so later changes to the header's size are not
		// picked up.
		if (mHeaderHeight == 0) {
			mHeaderHeight = mHeaderContainer.getHeight();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// f is how far the header has moved up. For example, height 200 with bottom 150 gives f =
		// 50, which lies between 0 and 100, so the first branch logs 50 / 150 / 2 ≈ 0.167.
		float f = (mHeaderHeight - mHeaderContainer.getBottom());
		Log.d("mmm", "f=="+f+"----mHeaderHeight=="+mHeaderHeight+"---this.mHeaderContainer.getBottom()=="+mHeaderContainer.getBottom());
		 // When the header is fully visible or at least half gone, the else branch checks instead
		 // whether the header's first child has scrolled.
		 if (f > 0 && f < this.mHeaderHeight / 2) {  
			 Log.d("mmm", "recent=="+f /  mHeaderContainer.getBottom() / 2);
         } else if (this.mHeaderContainer.getChildAt(0) != null  
                 && this.mHeaderContainer.getChildAt(0).getScrollY() != 0) {
         Log.d("mmm", "2");
         }  
	}

}
