/*
 * Receives the results of async content queries. It creates the activity's cursor adapter on the
 * first one and passes each cursor to a CursorLoadTask run on a background thread.
 */
package com.peltetia.phoneinfo;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

import java.util.concurrent.Executors;

final class PhoneInfoQueryHandler extends AsyncQueryHandler {

	private PhoneInfoCur activity;

	public PhoneInfoQueryHandler(PhoneInfoCur context, ContentResolver cr) {
		super(cr);
		activity = context;
	}

	@Override
	protected final void onQueryComplete(int token, Object cookie, Cursor cursor) {
		super.onQueryComplete(token, cookie, cursor);
		boolean firstLoad = false;
		// A null adapter marks the first load, which makes the task post what 1 rather than 2.
		if (activity.adapter == null) {
			firstLoad = true;
			activity.adapter = new PhoneInfoCurAdar(activity.context, cursor, true);
		}
		Executors.newCachedThreadPool().submit(new CursorLoadTask(activity, cursor, firstLoad));
	}
}
