/*
 * Feeds DialBean rows to a list view: each row shows date and time, the number when there is one,
 * and an icon chosen by call-log type. Rows reuse recycled views through a DialItemHolder stored
 * as a keyed tag on the row view. setList swaps in a new list and refreshes the display.
 */
package com.peltetia.phoneinfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.CallLog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltetia.bean.DialBean;

import java.util.List;

import org.YiDont.peltetia.R;

@SuppressLint("InflateParams")
final class DialInfoAdapter extends BaseAdapter {

	private Context context;
	/**
	 * May be null, and getCount then reports zero rows; the other overrides index into it
	 * directly.
	 */
	private List<DialBean> beans = null;

	public DialInfoAdapter(Context context, List<DialBean> list) {
		this.beans = list;
		this.context=context;
	}

	/**
	 * Keeps the passed list itself, not a copy, and notifyDataSetChanged makes the list view call
	 * getCount and getView again.
	 */
	public final void setList(List<DialBean> list) {
		beans = list;
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		if(beans!=null){
			return beans.size();
		}
		return 0;
	}
	@Override
	public final Object getItem(int position) {
		return beans.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The position doubles as the id, so ids follow position rather than the bean.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if(beans.get(position) instanceof DialBean){
			DialItemHolder holder=null;
			// With no recycled view, a fresh row is inflated with a null parent, which is why
			// InflateParams is suppressed, and its three child views are cached.
			if (convertView == null) {
				holder = new DialItemHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.phoneinfo_listview_item, null);
				holder.numberText = (TextView) convertView.findViewById(R.id.phoneinfo_listview_item_lianxifangshi);
				holder.typeIcon = (ImageView) convertView.findViewById(R.id.phoneinfo_listview_item_type);
				holder.dateText = (TextView) convertView.findViewById(R.id.phoneinfo_listview_item_date);
				convertView.setTag(R.layout.callloglistview_item, holder);
			} else {
				holder = (DialItemHolder) convertView.getTag(R.layout.phoneinfo_listview_item);
				// A recycled view with no holder under this key is replaced by a freshly inflated
				// row, whose holder is stored under the same key.
				if (holder==null) {
					holder = new DialItemHolder();
					convertView = LayoutInflater.from(context).inflate(R.layout.phoneinfo_listview_item, null);
					holder.numberText = (TextView) convertView.findViewById(R.id.phoneinfo_listview_item_lianxifangshi);
					holder.typeIcon = (ImageView) convertView.findViewById(R.id.phoneinfo_listview_item_type);
					holder.dateText = (TextView) convertView.findViewById(R.id.phoneinfo_listview_item_date);
					convertView.setTag(R.layout.phoneinfo_listview_item, holder);
				} 
			}
			DialBean bean = beans.get(position);
			// Date and time are joined by one space, so a date of d and a time of t show as "d t".
			holder.dateText.setText(new StringBuilder().append(bean.getDate()).append(" ").append(bean.getTime()).toString());
			String phoneNum = bean.getPhoneNum();
			// Null or empty numbers hide the text; a recycled view shows it again for a row with one.
			if (phoneNum == null || phoneNum.equals("")) {
				holder.numberText.setVisibility(View.GONE);
			} else {
				holder.numberText.setVisibility(View.VISIBLE);
				holder.numberText.setText(bean.getPhoneNum());
			}
			int type = bean.getType();
			// Types -1 and 0 hide the icon; like the number, it is shown again on reuse.
			if(type == -1 || type == 0){
				holder.typeIcon.setVisibility(View.GONE);
			}else{
				holder.typeIcon.setVisibility(View.VISIBLE);
				// Incoming, outgoing and missed calls each get their own icon; any other type
				// shows the generic call_stauts_no icon.
				switch (bean.getType()) {
				case CallLog.Calls.INCOMING_TYPE:
					holder.typeIcon.setImageResource(R.drawable.call_stauts_come);
					break;
				case CallLog.Calls.OUTGOING_TYPE:
					holder.typeIcon.setImageResource(R.drawable.call_stauts_go);
					break;
				case CallLog.Calls.MISSED_TYPE:
					holder.typeIcon.setImageResource(R.drawable.call_stauts_busy);
					break;
				default:
					holder.typeIcon.setImageResource(R.drawable.call_stauts_no);
					break;
				}
			}

		}

		// A null item skips all binding and returns convertView as it was passed in.
		return convertView;
	}
}
