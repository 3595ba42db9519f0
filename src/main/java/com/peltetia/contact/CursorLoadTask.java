/*
 * Callable that hands a finished contacts cursor to the fragment's adapter, refreshes its letter
 * index, then posts a message to the fragment's handler. The message carries the cursor in obj and
 * a code for the outcome.
 */
package com.peltetia.contact;

import android.database.Cursor;
import android.os.Message;

import java.util.concurrent.Callable;

final class CursorLoadTask implements Callable {

	private ContactFragment fragment;

	private Cursor cursor;

	private boolean newAdapter;

	private int resultCount;

	private int queryType;

	public CursorLoadTask(ContactFragment frag, Cursor cursor, int type,
			boolean newAdapter) {
		fragment = frag;
		this.newAdapter = newAdapter;
		// The count is read once, when the task is built, and later decides the message code.
		this.resultCount = cursor.getCount();
		this.cursor = cursor;
		this.queryType = type;

	}

	@Override
	public final Object call() {
		fragment.adapter.setCursor(cursor);
		fragment.adapter.updateLetters(newAdapter);
		int msgType;
		// Non-empty results give 2 for a new adapter and 3 otherwise; an empty id 11 result gives 6,
		// any other empty result 3.
		if (resultCount > 0) {
			msgType = newAdapter ? 2 : 3;
		} else {
			if (queryType == 11) {
				msgType = 6;
			} else
				msgType = 3;
		}
		Message msg = new Message();
		msg.obj = cursor;
		msg.what = msgType;
		// sendMessage queues the message on the handler's Looper thread.
		fragment.handler.sendMessage(msg);
		return null;
	}

}
