/*
 * Caches the time text and nested item list of a 102 row.
 */
package com.peltetia.push;

import android.widget.TextView;

import com.peltetia.view.ItemListView;

final class Holder102 {
	ItemListView list;
	TextView time;
}
