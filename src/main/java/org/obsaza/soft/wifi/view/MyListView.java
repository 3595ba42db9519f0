package org.obsaza.soft.wifi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The network list of the WiFi screen.
 */
public class MyListView extends ListView {

	/**
	 * Inflating from a layout XML uses this two-argument constructor.
	 */
	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
