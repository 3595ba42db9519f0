/*
 * Shows the device call log as a list. The view inflates its layout and starts an asynchronous
 * call-log query at once. QueryHandler, QueryResultTask and CallLogHandler then fill in the
 * adapter and switch between the list, a loading bar and a no-permission panel. Those helpers work
 * directly on the package-visible fields adapter, handler, listView, loadingBar, noDialImage and
 * noPermsView, so these fields are the shared state of the whole flow. query also serves a keypad
 * search that first tries contacts cached in memory and then falls back to one call-log row
 * matching the digits. The view subscribes to the event bus to relabel its date groups when a dial
 * event arrives.
 */
package com.peltetia.dial;

import android.annotation.SuppressLint;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.provider.CallLog;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.peltetia.bean.DialBean;
import com.peltetia.bean.T9Bean;
import com.peltetia.contact.ContactCache;
import com.peltetia.utils.ServerUrls;
import com.peltetia.view.NoPermsView;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.YiDont.peltetia.R;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

@SuppressLint("HandlerLeak")
public class CallListCur extends LinearLayout {
    Context context;
    /**
     * Built in the field initializer, so it exists before initViews starts the first query whose
     * results are posted to it.
     */
    Handler handler = new CallLogHandler(this);
    DialAdapter adapter;
    ProgressBar loadingBar;
    ListView listView;
    ImageView noDialImage;
    private T9ResultAdapter t9Adapter;
    private ContentResolver resolver;
    private View rootView;
    /**
     * Reused between searches: cleared and refilled on each mode-11 query, then handed to the T9
     * adapter.
     */
    private List<T9Bean> t9Results = new ArrayList<>();
    private TextView tipText;
    NoPermsView noPermsView;
    private LinearLayout tipLayout;
    /**
     * Replaced on every query call, so only the latest handler is kept.
     */
    private AsyncQueryHandler queryHandler;

    public CallListCur(Context context) {
        super(context);
        initViews(context);
    }


    public CallListCur(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * DialFragment attaches its item-click, touch and scroll listeners through this.
     */
    public final ListView getListView() {
        return listView;
    }

    @SuppressLint("SimpleDateFormat")
    private void initViews(Context context) {
        this.context = context;
        resolver = context.getContentResolver();

        // Inflating with this view as root adds the layout's children to this LinearLayout, so the
        // lookups below search this view.
        rootView = LayoutInflater.from(context).inflate(R.layout.calllog_listview, this);
        noPermsView = (NoPermsView) rootView.findViewById(R.id.dial_noperms);
        noPermsView.setAction("示例应用", ServerUrls.getUserGuideUrl());
        loadingBar = (ProgressBar) rootView.findViewById(R.id.calllog_listview_loading);
        listView = (ListView) rootView.findViewById(R.id.calllog_listview);
        tipText = (TextView) rootView.findViewById(R.id.callloglistview_item_verniew_text);
        tipLayout = (LinearLayout) rootView.findViewById(R.id.calllog_listview_verniew_layout);
        noDialImage = (ImageView) rootView.findViewById(R.id.calllog_listview_no_dial);

        // Initial load is the full call log, mode 12.
        query(12, "");
        EventBus.getDefault().registerSticky(this);
    }

    // The fragment keeps this view across tab switches: registered while attached, released when detached.
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * position indexes dateHeaders; an out-of-range index, a missing adapter or a true
     * hide hides the tip.
     */
    public final void showTip(int position, boolean hide) {
        // With three headers, position 2 shows the third label and position 3 hides the tip;
        // position must not be negative, since List.get would throw.
        if ((this.adapter != null) && (position < this.adapter.getDateHeaders().size()) && (!hide)) {
            this.tipLayout.setVisibility(View.VISIBLE);
            String str = this.adapter.getDateHeaders().get(position);
            this.tipText.setText(str);
            this.tipText.setVisibility(View.VISIBLE);
            return;
        }
        this.tipLayout.setVisibility(View.GONE);
    }


    //滚动到头部
    public final void scrollToTop(int paramInt) {
        // The argument is not read; the list always jumps to row 0.
        this.listView.setSelection(0);
    }

    //收到拨号事件后重建日期标题
    @Subscriber(mode = ThreadMode.MAIN, tag = "tag_dial")
    public void onEventMainThread(final DialBean dialBean) {
        // Rebuilds the headers from the first row of the current cursor.
        if (adapter != null)
            adapter.buildDateHeaders(true);
    }


    /**
     * mode picks the search. 12 loads up to 500 call-log rows in the provider's default order. 13
     * looks up one call-log row whose number contains keyWord. 11 searches the in-memory T9
     * contact map and falls back to 13 when nothing matches. Any other mode does nothing. Modes 12
     * and 13 finish asynchronously in QueryHandler, with the mode passed as the token.
     */
    public final void query(int mode, String keyWord) {
        Uri uri = null;

        switch (mode) {
            case 12: {
                uri = CallLog.Calls.CONTENT_URI;
                queryHandler = new QueryHandler(this, resolver);
                // Appending limit 500 to the sort order caps the result at 500 rows.
                queryHandler.startQuery(mode, null, uri, null, null, null,
                        CallLog.Calls.DEFAULT_SORT_ORDER + " limit 500");
                break;
            }
            case 13: {
                uri = CallLog.Calls.CONTENT_URI;
                String selection = "number" + " LIKE ?";
                // For keyWord "138" the argument is "%138%", matching any number that contains
                // those digits; the ? placeholder keeps keyWord out of the SQL text.
                String[] selectionArgs = new String[]{"%" + keyWord + "%"};
                queryHandler = new QueryHandler(this, resolver);
                queryHandler.startQuery(mode, null, uri, null, selection, selectionArgs,
                        CallLog.Calls.DEFAULT_SORT_ORDER + " limit 1");
                break;
            }
            case 11: {
                try {
                    HashMap<String, T9Bean> contactCache = ContactCache.getInstance(context).t9Map;

                    Set<String> keySet = contactCache.keySet();
                    t9Results.clear();
                    for (String key : keySet) {
                        T9Bean item = contactCache.get(key);
                        // What counts as a hit is decided by T9Bean.equals applied to the typed
                        // string.
                        boolean equals = item.equals(keyWord);
                        if (equals) {
                            t9Results.add(item);
                        }
                    }
                    // A hit puts the contact results on the list in place of the call-log adapter;
                    // with no hit the call log is searched instead.
                    if (t9Results.size() > 0) {
                        if (this.t9Adapter == null)
                            this.t9Adapter = new T9ResultAdapter(context, t9Results);
                        else
                            this.t9Adapter.setItems(t9Results);
                        this.listView.setAdapter(t9Adapter);
                        this.listView.setVisibility(View.VISIBLE);
                    } else {
                        query(13, keyWord);
                    }

                } catch (ConcurrentModificationException e) {
                    String msg = "错误值==" + e.getMessage();
                }

                break;
            }
            default:
                break;
        }

    }

}
