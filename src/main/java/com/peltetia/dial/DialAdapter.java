/*
 * Binds call-log cursor rows to list items and groups them under date labels. buildDateHeaders
 * walks the cursor once and stores one relative-date label per row, index-aligned with cursor
 * positions. bindView then shows a row's header only when it is the first row carrying that label.
 * Each row also gets its time, number, area, a call-type icon and colour, and an arrow that opens
 * the number's detail screen. The label list must be rebuilt whenever the cursor changes, which
 * onContentChanged, QueryHandler, QueryResultTask and CallListCur's dial event all do.
 */
package com.peltetia.dial;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalmebex.PhoneArea.AreaU;
import com.peltetia.bean.DialBean;
import com.peltetia.utils.RelativeDateFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.YiDont.peltetia.R;

@SuppressLint({"SimpleDateFormat", "InflateParams"})
public class DialAdapter extends CursorAdapter {
    Context context;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    // Holds one label per cursor row, in cursor order; CallListCur.showTip reads it by position.
    private List<String> dateHeaders = new ArrayList<>();

    // Selects the bindView branch; it is 0 until setMode runs, and 0 binds nothing.
    private int mode;

    public DialAdapter(Context context, Cursor paramCursor, boolean paramBoolean) {
        // autoRequery true registers a content observer, so call-log changes reach
        // onContentChanged.
        super(context, paramCursor, true);
        this.context = context;
    }

    public final void setMode(int paramInt) {
        // Whatever is passed, mode becomes 12, the call-log layout.
        this.mode = 12;
    }

    @Override
    public int getCount() {

        return super.getCount();
    }

    @Override
    public void bindView(View paramView, Context paramContext, Cursor paramCursor) {

        // The holder was attached in newView, so no view lookups happen per bind.
        ViewHolder holder = (ViewHolder) paramView.getTag();
        String phoneNumberret = "";
        switch (this.mode) {
            case 11: {
                holder.tagLayout.setVisibility(View.GONE);
                holder.rightLayout.setVisibility(View.GONE);
                holder.timeText.setVisibility(View.GONE);
                holder.typeIcon.setVisibility(View.GONE);

                phoneNumberret = paramCursor.getString(paramCursor.getColumnIndex("data1"));
                String contactNameret = paramCursor.getString(paramCursor.getColumnIndex("display_name"));
                holder.nameText.setText(contactNameret);
                holder.numberText.setText(phoneNumberret);
                holder.areaText.setText(AreaU.getArea(mContext, phoneNumberret));
                break;
            }
            case 12: {
                holder.dataLayout.setVisibility(View.VISIBLE);
                // The cursor position doubles as the index into dateHeaders.
                int curIndex = paramCursor.getPosition();
                String curDateString;

                try {
                    curDateString = dateHeaders.get(curIndex);
                } catch (IndexOutOfBoundsException e) {
                    // If the labels lag behind the cursor, an out-of-range row gets an empty label
                    // instead of throwing.
                    curDateString = "";
                }

                // Finds the first row with the same label. Example: labels Today, Today, Yesterday
                // give rows 0 and 2 a header and hide it on row 1, whose first match is 0.
                int tagIndex = -1;
                for (int i = 0; i < dateHeaders.size(); i++) {
                    if (dateHeaders.get(i).toString().equals(curDateString)) {
                        tagIndex = i;
                        break;
                    }
                }

                if (curIndex == tagIndex) {
                    holder.tagLayout.setVisibility(View.VISIBLE);
                    holder.sectionText.setText(curDateString);
                } else {
                    holder.tagLayout.setVisibility(View.GONE);
                }

                String contactName = paramCursor.getString(paramCursor.getColumnIndex("name"));
                // Null or empty names are shown with a fixed label.
                if ((contactName == null) || (contactName.equals(""))) {
                    contactName = "陌生号码";
                }

                holder.nameText.setText(contactName);

                Date calltime = new Date(Long.parseLong(paramCursor.getString(paramCursor.getColumnIndexOrThrow("date"))));
                calltime = new Date(Long.parseLong(paramCursor.getString(paramCursor.getColumnIndexOrThrow("date"))));
                // The date column holds epoch milliseconds as text; only HH:mm is shown here,
                // because the day is in the header.
                String time = timeFormat.format(calltime);

                holder.timeText.setText(time);

                // Spaces are removed, so "12 34 56" becomes "123456", both on screen and in the
                // detail bean.
                phoneNumberret = paramCursor.getString(paramCursor.getColumnIndex("number")).replace(" ", "");

                holder.areaText.setText(AreaU.getArea(mContext, phoneNumberret));
                holder.numberText.setText(phoneNumberret);

                int callType = Integer.parseInt(paramCursor.getString(paramCursor.getColumnIndex("type")));
                // Types -1 and 0 get no icon. Every other type shows one: incoming, outgoing and
                // missed each map to their own drawable and colour, and all other types to a
                // default pair.
                if (callType != -1 && callType != 0) {
                    holder.rightLayout.setVisibility(View.VISIBLE);
                    holder.typeIcon.setVisibility(View.VISIBLE);
                    int statusImg;
                    int statusColor;
                    switch (callType) {
                        case CallLog.Calls.INCOMING_TYPE: {
                            statusImg = R.drawable.call_stauts_come;
                            statusColor = R.color.calllog_status_huru;
                            break;
                        }
                        case CallLog.Calls.OUTGOING_TYPE: {
                            statusImg = R.drawable.call_stauts_go;
                            statusColor = R.color.calllog_status_huchu;
                            break;
                        }
                        case CallLog.Calls.MISSED_TYPE: {
                            statusImg = R.drawable.call_stauts_busy;
                            statusColor = R.color.calllog_status_weijie;
                            break;
                        }
                        default: {
                            statusImg = R.drawable.call_stauts_no;
                            statusColor = R.color.calllog_status_moren;
                            break;
                        }
                    }
                    holder.typeIcon.setImageResource(statusImg);
                    holder.nameText.setTextColor(context.getResources().getColor(statusColor));

                    // The bean captures this row's name, stripped number and raw timestamp now,
                    // because the row view is recycled for other positions later.
                    DialBean bean = new DialBean();
                    bean.setPhoneName(contactName);
                    bean.setPhoneNum(phoneNumberret);
                    bean.setLtime(Long.valueOf(paramCursor.getString(paramCursor.getColumnIndexOrThrow("date"))));
                    holder.nextArrow.setOnClickListener(new PhoneInfoLauncher(this, bean));
                    // This break leaves the switch, so the hide steps below run only for types -1
                    // and 0.
                    break;
                }
                holder.typeIcon.setVisibility(View.GONE);
                holder.rightLayout.setVisibility(View.GONE);
                break;
            }
            default:
                break;
        }
    }

    //创建ListView的Item
    @Override
    public View newView(Context paramContext, Cursor paramCursor, ViewGroup paramViewGroup) {

        ViewHolder holder = new ViewHolder();
        // Inflated without a parent because the list attaches it; the holder is stored as the tag
        // for bindView.
        ViewGroup contactListItem = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.callloglistview_item, null);
        contactListItem = holder.bindViews(contactListItem);

        contactListItem.setTag(holder);

        return contactListItem;
    }

    // The call log changed: requery, then label the new rows (the "tag_dial" event may come first).
    @Override
    protected void onContentChanged() {
        super.onContentChanged();
        buildDateHeaders(true);
    }

    public final List<String> getDateHeaders() {

        // Returns the live list, which buildDateHeaders clears and refills in place.
        return this.dateHeaders;
    }

    //设置ListView左边的日期
    public final void buildDateHeaders(boolean update) {
        // With false nothing is done; QueryResultTask passes false when the main thread has
        // already rebuilt the labels.
        if (update) {
            dateHeaders.clear();
            // Position -1 makes moveToNext visit row 0 first; an empty cursor leaves the list
            // empty.
            mCursor.moveToPosition(-1);
            while (mCursor.moveToNext()) {
                long l = Long.valueOf(mCursor.getString(mCursor.getColumnIndexOrThrow("date"))).longValue();
                Date date = new Date(l);
                // Each timestamp is cut to yyyy-MM-dd before RelativeDateFormatter turns it into
                // the label, so all calls on one day share a label.
                String dataString = this.dateFormat.format(date);
                RelativeDateFormatter relativeDateFormatter = new RelativeDateFormatter(dataString);
                dateHeaders.add(relativeDateFormatter.describeDate());
            }
            // Leaves the cursor on its first row afterwards.
            mCursor.moveToFirst();
        }
    }
}
