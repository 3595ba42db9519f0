/*
 * Applies CursorLoadTask results on the handler's thread: -1 shows the empty layout and hides the
 * list, 1 attaches the adapter that was already built, and 2 swaps the new cursor into it.
 */
package com.peltetia.phoneinfo;

import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.view.View;

final class PhoneInfoCurHandler extends Handler {

	private PhoneInfoCur phoneInfo;

	PhoneInfoCurHandler(PhoneInfoCur activity) {
		this.phoneInfo = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case -1:
			phoneInfo.noDialLayout.setVisibility(View.VISIBLE);
			phoneInfo.listView.setVisibility(View.GONE);
			break;
		case 1:
			phoneInfo.listView.setVisibility(View.VISIBLE);
			phoneInfo.listView.setAdapter(phoneInfo.adapter);
			break;
		case 2:
			phoneInfo.adapter.changeCursor((Cursor) msg.obj);
			break;
		}
		// Afterwards, all pending messages and callbacks on the activity's handler are dropped.
		phoneInfo.handler.removeCallbacksAndMessages(null);
	}
}
