/*
 * Re-queries contacts after each edit of the search box. Empty text queries with model 11 and
 * shows the side bar and vernier; any other text queries with model 13 and hides them.
 */
package com.peltetia.contact;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 联系人搜索输入框内容监听及查询
 */
final class ContactSearchWatcher implements TextWatcher {

	private ContactFragment fragment;

	ContactSearchWatcher(ContactFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void afterTextChanged(final Editable s) {
		final String str = s.toString();
		int queryModel;
		if (str.equals("")) {
			queryModel = 11;
			fragment.sideBar.setVisibility(View.VISIBLE);
			fragment.vernierLayout.setVisibility(View.VISIBLE);
		} else {
			queryModel = 13;
			// INVISIBLE keeps the side bar's space in the layout, while GONE also removes the
			// vernier's space.
			fragment.sideBar.setVisibility(View.INVISIBLE);
			fragment.vernierLayout.setVisibility(View.GONE);
		}
		fragment.queryContacts(queryModel, str);
		// Smiley spans are added to the same text after the query has been started.
		fragment.smileyParser.addSmileySpans(str);
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

}
