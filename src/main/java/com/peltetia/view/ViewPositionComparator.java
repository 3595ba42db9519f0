/*
 * Orders child views by their VerticalLayoutParams: views that are not decor come before decor
 * views, and within each group childIndex ascends, so indices 3 and 1 sort as 1 then 3. Every view
 * must carry VerticalLayoutParams, or the cast fails.
 */
package com.peltetia.view;

import android.view.View;

import java.util.Comparator;

final class ViewPositionComparator implements Comparator {
	@Override
	public final int compare(Object view_j, Object view_k) {
		VerticalLayoutParams lj = (VerticalLayoutParams) ((View) view_j).getLayoutParams();
		VerticalLayoutParams lk = (VerticalLayoutParams) ((View) view_k).getLayoutParams();
		if (lj.isDecor != lk.isDecor) {
			return lj.isDecor ? 1 : -1;
		}
		return lj.childIndex - lk.childIndex;
	}
}
