/*
 * Turns a query cursor into a message for the activity's handler, with the cursor as obj: what 1
 * for a first load with rows, 2 for a later load with rows, and -1 for no rows.
 */
package com.peltetia.phoneinfo;

import android.database.Cursor;
import android.os.Message;

import java.util.concurrent.Callable;

final class CursorLoadTask implements Callable<Object>{

    private PhoneInfoCur activity;
    private int count;
    private boolean firstLoad;
    private Cursor cursor;
    public CursorLoadTask(PhoneInfoCur context, Cursor cursor,boolean firstLoad) {
        this.activity = context;
        this.firstLoad=firstLoad;
        // Rows are counted here, on the thread that builds the task, not later in call().
        this.count = cursor.getCount();
        this.cursor = cursor;
    }
    
	@Override
	public Object call() {
		int what;
		if (count > 0) {
			if (firstLoad) {
				what = 1;
			}else{
				what = 2;
			}
		}else{
			what = -1;
		}
		Message msg = new Message();
		msg.obj = cursor;
		msg.what = what;
		activity.handler.sendMessage(msg);
		return null;
	}
}
