/*
 * A ListView that ignores the height limit its parent passes and measures AT_MOST a very large
 * height, so it grows to fit its rows.
 */
package com.peltetia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ItemListView extends ListView {

	public ItemListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ItemListView(Context context) {
		super(context);
	}

	public ItemListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifting right by 2 keeps the size within the 30 bits a MeasureSpec leaves beside its
		// mode bits.
		int ex = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, ex);
	}

}
