/*
 * Labels the adapter's rows off the main thread, then tells CallLogHandler how to show the list.
 */
package com.peltetia.dial;

import android.database.Cursor;
import android.os.Message;

import java.util.concurrent.Callable;

final class QueryResultTask implements Callable {

    private boolean append;
    private int count;
    private CallListCur callList;
    private Cursor cursor;

    @Override
    public final Object call() {
        // Only a new adapter's labels are built here; a reused one's were rebuilt on the main thread.
        callList.adapter.buildDateHeaders(!this.append);
        // Code 1 attaches a new adapter, 2 also reveals the list for a reused one, and -1 (no
        // rows) shows the no-permission panel.
        int calllTag = count > 0 ? (append ? 2 : 1) : -1;
        Message message = new Message();
        message.obj = this.cursor;
        message.what = calllTag;

        callList.handler.sendMessage(message);

        return null;
    }

    public QueryResultTask(CallListCur view, Cursor cursor, boolean append) {
        this.callList = view;
        this.append = append;
        // The row count is taken at construction, on the thread that builds the task.
        this.count = cursor.getCount();
        this.cursor = cursor;
    }
}
