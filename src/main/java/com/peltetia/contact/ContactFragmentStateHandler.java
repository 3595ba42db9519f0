/*
 * Handler callback that switches the contact fragment between its no-contact and list states and
 * swaps in new cursors, depending on msg.what.
 */
package com.peltetia.contact;

import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.view.View;

final class ContactFragmentStateHandler implements Handler.Callback {

	private ContactFragment fragment;

	ContactFragmentStateHandler(ContactFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean handleMessage(Message msg) {
		switch (msg.what) {
		// Message 6 hides the list, vernier and loading bar and shows only the no-contact image.
		case 6:
			fragment.vernierLayout.setVisibility(View.GONE);
			fragment.noContactImage.setVisibility(View.VISIBLE);
			fragment.contentLayout.setVisibility(View.GONE);
			fragment.loadingBar.setVisibility(View.GONE);
			break;
		// 初始加载
		case 2:
			fragment.loadingBar.setVisibility(View.GONE);
			fragment.vernierLayout.setVisibility(View.GONE);
			fragment.noContactImage.setVisibility(View.GONE);
			fragment.contentLayout.setVisibility(View.VISIBLE);
			fragment.loadingBar.setVisibility(View.GONE);
			// The adapter is attached to the list only when message 2 arrives.
			fragment.contactListView.setAdapter(fragment.adapter);
			break;
		case 3:
			Cursor newCursor = (Cursor) msg.obj;
			fragment.adapter.changeCursor(newCursor);
		}
		// Returning false lets the Handler's own handleMessage also run for every message.
		return false;
	}

}
