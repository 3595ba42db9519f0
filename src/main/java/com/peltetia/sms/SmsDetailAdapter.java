/*
 * Adapts a cursor of one conversation's messages into chat rows. Received messages use the left
 * layout; all other types use the right one, which also shows a delivery status. getItemViewType
 * moves the cursor and records the chosen type in currentViewType. newView and bindView read that
 * field instead of the cursor, so they rely on it having just been set for the same row. When the
 * cursor's content changes, the refresher scrolls the list and updates the count.
 */
package com.peltetia.sms;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.provider.Telephony;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.YiDont.peltetia.R;

@SuppressLint({"SimpleDateFormat", "InflateParams"})
@TargetApi(Build.VERSION_CODES.KITKAT)
public final  class SmsDetailAdapter extends CursorAdapter {
	// Context kept from construction and used for inflating, in place of the one passed to
	// newView.
	private Context context;
	private SmsDetailRefresher refresher;
	private LayoutInflater inflater;
	// Index 0 is the left (received) layout and index 1 the right one; getViewTypeCount returns 2
	// from this length.
	private int[] viewTypes = new int[] { 0, 1 };
	private int currentViewType;

	public SmsDetailAdapter(final Context context, final Cursor cursor) {
		super(context, cursor);
		this.context = context;
	}

	@Override
	public final int getItemViewType(final int position) {
		int type;
		// The cursor must be moved here because the type column is read from its current row.
		getCursor().moveToPosition(position);
		// 类型1为收到的短信，显示在左侧，其余显示在右侧

		type = getCursor().getInt(getCursor().getColumnIndex("type"));
		
		if (type == Telephony.Sms.MESSAGE_TYPE_INBOX) {
			currentViewType = viewTypes[0];
		} else {
			currentViewType = viewTypes[1];
		}
		return currentViewType;
	}

	@Override
	public final int getViewTypeCount() {
		return viewTypes.length;
	}

	// setRefresher must be called before the cursor reports a change, since refresher is used here
	// without a null check.
	@Override
	protected final void onContentChanged() {
		super.onContentChanged();
		refresher.updateView();
	}

	
	@Override
	public final View newView(final Context context, final Cursor cursor,
			final ViewGroup parent) {
		View view = null;
		inflater = LayoutInflater.from(this.context);

		// A value other than 0 or 1 would return a null view; getItemViewType only produces these
		// two.
		switch (currentViewType) {
		case 0:
			LeftItemHolder leftItemHolder = new LeftItemHolder();
			view = inflater.inflate(R.layout.msg_detail_item_left, null);

			leftItemHolder.contentView = (TextView) view
					.findViewById(R.id.msg_someone_item_left_content);
			leftItemHolder.timeView = (TextView) view
					.findViewById(R.id.msg_someone_item_left_time);
			view.setTag(leftItemHolder);
			break;
		case 1:
			RightItemHolder rightItemHolder = new RightItemHolder();
			view = inflater.inflate(R.layout.msg_detail_item_right, null);

			rightItemHolder.contentView = (TextView) view
					.findViewById(R.id.msg_detail_item_right_content);
			rightItemHolder.timeView = (TextView) view
					.findViewById(R.id.msg_detail_item_right_time);
			rightItemHolder.statusView = (TextView) view
					.findViewById(R.id.msg_detail_item_right_status);
			view.setTag(rightItemHolder);
			break;
		}
		return view;
	}

	@Override
	public final void bindView(final View view, final Context context,
			final Cursor cursor) {
		RightItemHolder rholder = null;
		LeftItemHolder lholder = null;
		switch (currentViewType) {
		case 0:
			lholder = (LeftItemHolder) view.getTag();
			break;
		case 1:
			rholder = (RightItemHolder) view.getTag();
			break;
		}

		switch (currentViewType) {
		case 0:
			String content = cursor.getString(cursor.getColumnIndex("body"));
			lholder.contentView.setText(content);

			// The date column holds milliseconds since the epoch. It is formatted in the device's
			// default time zone, with two spaces between date and time.
			Date date = new Date(cursor.getLong(cursor.getColumnIndex("date")));
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
			lholder.timeView.setText(format.format(date));
			// read 0 (unread) shows orange and read 1 (read) shows gray; any other value keeps the
			// view's current color.
			switch (cursor.getInt(cursor.getColumnIndex("read"))) {
			case 0:// 消息未读字体颜色标识
				lholder.contentView.setTextColor(Color.parseColor("#ff7f00"));
				break;
			case 1:// 消息已读
				lholder.contentView.setTextColor(Color.parseColor("#6a6a6a"));
				break;
			}
			break;
		case 1:
			String outgoingContent = cursor.getString(cursor.getColumnIndex("body"));
			rholder.contentView.setText(outgoingContent);

			Date outgoingDate = new Date(cursor.getLong(cursor.getColumnIndex("date")));
			SimpleDateFormat outgoingFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
			rholder.timeView.setText(outgoingFormat.format(outgoingDate));
			//字体颜色标识
			switch (cursor.getInt(cursor.getColumnIndex("read"))) {
			case 0:
				rholder.contentView.setTextColor(Color.parseColor("#ff7f00"));
				break;
			case 1:
				rholder.contentView.setTextColor(Color.parseColor("#6a6a6a"));
				break;
			}
			
			// The status comes from the same type column that chose this layout. Sent, queued,
			// failed and draft each get a label; any other type, such as outbox, leaves the text
			// as it was.
			int status = cursor.getInt(cursor.getColumnIndex("type"));
			switch (status) {
			case Telephony.Sms.MESSAGE_TYPE_SENT:
				rholder.statusView.setText("已发送");
				break;
			case Telephony.Sms.MESSAGE_TYPE_QUEUED:
				rholder.statusView.setText("待发送");
				break;
			case Telephony.Sms.MESSAGE_TYPE_FAILED:
				rholder.statusView.setText("发送失败");
				break;
			case Telephony.Sms.MESSAGE_TYPE_DRAFT:
				rholder.statusView.setText("草稿");
				break;
			}
			break;
		}
	}

	public final void setRefresher(final SmsDetailRefresher smsDetailRefresher) {
		refresher = smsDetailRefresher;
	}
	
}
