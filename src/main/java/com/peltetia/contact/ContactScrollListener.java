/*
 * On every scroll callback, passes the list's first visible position to the fragment so it can
 * update its vernier; scroll state changes are ignored.
 */
package com.peltetia.contact;

import android.widget.AbsListView;

final class ContactScrollListener implements AbsListView.OnScrollListener {

	private ContactFragment fragment;

	ContactScrollListener(ContactFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The position is read from the fragment's list rather than from the firstVisibleItem
		// argument.
		final int firstVisiblePosition = fragment.contactListView.getFirstVisiblePosition();
		fragment.updateVernier(firstVisiblePosition);
	}

}
