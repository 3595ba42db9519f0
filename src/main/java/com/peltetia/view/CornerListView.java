/*
 * On each touch-down, swaps the list's selector so the pressed row gets a drawable shaped for its
 * place: the only row, the first row, the last row, or a middle row.
 */
package com.peltetia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import org.YiDont.peltetia.R;

public class CornerListView extends ListView {

	public CornerListView(Context context) {
		super(context);
	}

	public CornerListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CornerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			int motionPosition = pointToPosition((int) ev.getX(),
					(int) ev.getY());

			// A touch below the rows gives INVALID_POSITION (-1), which takes the middle-row
			// selector, or the last-row one when the adapter is empty because count - 1 is then -1
			// too.
			if (motionPosition == 0) {
				if (motionPosition == getAdapter().getCount() - 1) {
					setSelector(R.drawable.selector_listview_item_one);
				} else {
					setSelector(R.drawable.selector_listview_item_top);
				}
			} else if (motionPosition == getAdapter().getCount() - 1) {
				setSelector(R.drawable.selector_listview_item_bottom);
			} else {
				setSelector(R.drawable.selector_listview_item_center);
			}
			break;

		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

}
