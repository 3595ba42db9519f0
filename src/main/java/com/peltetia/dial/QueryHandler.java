/*
 * Receives call-log query results for CallListCur and decides what the list shows. A non-empty
 * cursor goes into a new or existing DialAdapter. QueryResultTask then finishes labelling on a
 * pool thread and reports to CallLogHandler. An empty or null result ends in the no-permission
 * panel or a not-found toast, depending on the token, which is the query mode.
 */
package com.peltetia.dial;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.view.View;

import com.peltetia.utils.ToastUtil;

import java.util.concurrent.Executors;

public final class QueryHandler extends AsyncQueryHandler {
    private CallListCur owner;

    public QueryHandler(CallListCur callLogListView, ContentResolver resolver) {
        super(resolver);
        this.owner = callLogListView;
    }

    @Override
    protected final void onQueryComplete(int token, Object cookie, Cursor cursor) {
        super.onQueryComplete(token, cookie, cursor);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                boolean first = true;

                owner.noPermsView.setVisibility(View.GONE);
                owner.listView.setVisibility(View.VISIBLE);

                if (owner.adapter == null) {
                    owner.adapter = new DialAdapter(owner.context, cursor, true);
                } else {
                    // changeCursor closes the previous cursor.
                    owner.adapter.changeCursor(cursor);
                    // The adapter may be on screen, so its labels are rebuilt here on the main thread.
                    owner.adapter.buildDateHeaders(true);
                    first = false;
                }

                owner.adapter.setMode(12);
                // A new adapter's headers are built off the main thread, and the list is shown
                // only after that task posts its message back.
                Executors.newCachedThreadPool().submit(new QueryResultTask(owner, cursor, !first));

            } else {
                // The empty cursor never reaches an adapter, so it is closed here.
                cursor.close();
                switch (token) {
                    case 12: {
                        // An empty full load is treated as a refused query and shows the
                        // no-permission panel.
                        owner.handler.sendEmptyMessage(-1);
                        break;
                    }
                    case 13: {
                        // A search with no match hides the list.
                        owner.listView.setVisibility(View.GONE);
                        ToastUtil.showToast(owner.context, "No Found!", false);
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        } else {
            // A null cursor takes the same path as an empty full load.
            owner.handler.sendEmptyMessage(-1);
        }
    }
}
