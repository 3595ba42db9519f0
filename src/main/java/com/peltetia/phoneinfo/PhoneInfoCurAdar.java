/*
 * Cursor adapter for call-log rows. newView inflates a row and caches its number, type icon and
 * date views in a PhoneInfoItemHolder set as the view's tag. bindView fills those views from the
 * DATE, NUMBER and TYPE columns: the date is formatted as month-day hour:minute and an icon is
 * chosen per call type.
 */
package com.peltetia.phoneinfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.YiDont.peltetia.R;

@SuppressLint({ "SimpleDateFormat", "InflateParams" })
public class PhoneInfoCurAdar extends CursorAdapter {
	// One instance is shared by every bindView call, and SimpleDateFormat is not thread-safe, so
	// binding must stay on a single thread.
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

	private Context context;

	@Override
	public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
		return super.runQueryOnBackgroundThread(constraint);
	}

	// The autoRequery argument is ignored. true is always passed, which makes the support
	// CursorAdapter requery its cursor when the content changes.
	public PhoneInfoCurAdar(Context context, Cursor cursor, boolean autoRequery) {
		super(context, cursor, true); // 固定为true
		this.context = context;
	}

	/*
	 * （非 Javadoc）
	 * 
	 * @see
	 * android.support.v4.widget.CursorAdapter#bindView(android.view.View,
	 * android.content.Context, android.database.Cursor)
	 */
	@Override
	public void bindView(View convertView, Context context, Cursor cursor) {
		// Relies on newView having stored the holder as the tag. A view not created by this
		// adapter would fail the cast.
		PhoneInfoItemHolder holder = (PhoneInfoItemHolder) convertView.getTag();
		String dateString = cursor.getString(cursor
				.getColumnIndexOrThrow(CallLog.Calls.DATE));
		// DATE holds epoch milliseconds as text. A null or non-numeric value makes Long.parseLong
		// throw.
		Date date = new Date(Long.parseLong(dateString));
		String newDateTime = dateFormat.format(date);
		holder.dateText.setText(newDateTime);
		String numberString = cursor.getString(cursor
				.getColumnIndex(CallLog.Calls.NUMBER));
		// A recycled view hidden for an empty number is shown again for a row with one.
		if (numberString != null && !numberString.equals("")) {
			holder.numberText.setVisibility(View.VISIBLE);
			holder.numberText.setText(numberString);
		} else {
			holder.numberText.setVisibility(View.GONE); // 若电话号码为空，则不显示
		}
		// TYPE is read as text and parsed. Incoming, outgoing and missed types get their own
		// icons; 0 and -1 hide the icon; any other value, e.g. 4, gets the generic icon.
		int typeInt = Integer.parseInt(cursor.getString(cursor
				.getColumnIndex(CallLog.Calls.TYPE)));
		holder.typeIcon.setVisibility(View.VISIBLE);
		switch (typeInt) {
		case CallLog.Calls.INCOMING_TYPE:
			holder.typeIcon.setImageResource(R.drawable.call_stauts_come);
			break;
		case CallLog.Calls.OUTGOING_TYPE:
			holder.typeIcon.setImageResource(R.drawable.call_stauts_go);
			break;
		case CallLog.Calls.MISSED_TYPE:
			holder.typeIcon.setImageResource(R.drawable.call_stauts_busy);
			break;
		// Hidden here, shown again above when rebound to a row with a known type.
		case -1: // 无需记录通话方式的类型
		case 0: // 默认
			holder.typeIcon.setVisibility(View.GONE); // 直接不显示
			break;
		default:
			holder.typeIcon.setImageResource(R.drawable.call_stauts_no);
			break;
		}
	}

	/*
	 * （非 Javadoc）
	 * 
	 * @see
	 * android.support.v4.widget.CursorAdapter#newView(android.content.Context,
	 * android.database.Cursor, android.view.ViewGroup)
	 */
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		PhoneInfoItemHolder holder = new PhoneInfoItemHolder();
		// Inflated with the adapter's stored context and a null parent. The row's root layout
		// attributes are therefore not applied here; the ListView sets its own params when adding
		// the row.
		ViewGroup convertView = (ViewGroup) LayoutInflater.from(this.context).inflate(
				R.layout.phoneinfo_listview_item, null);

		holder.numberText = (TextView) convertView
				.findViewById(R.id.phoneinfo_listview_item_lianxifangshi);
		holder.typeIcon = (ImageView) convertView
				.findViewById(R.id.phoneinfo_listview_item_type);
		holder.dateText = (TextView) convertView
				.findViewById(R.id.phoneinfo_listview_item_date);

		convertView.setTag(holder);
		return convertView;
	}

	@Override
	protected void onContentChanged() {
		super.onContentChanged();
	}

	@Override
	public void changeCursor(Cursor cursor) {
		super.changeCursor(cursor);
	}
}
