/*
 * Binds a list of ExchangeBean items to rows inflated from listview_item_exchange. Rows are
 * recycled through an ExchangeViewHolder kept as the view tag. Each row shows the item's gold and
 * time values wrapped in fixed label text, and is styled by the item's check flag. The list is
 * held by reference, so callers that flip check flags only need notifyDataSetChanged to restyle
 * the rows.
 */
package com.peltetia.recharge;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltetia.bean.ExchangeBean;

import java.util.List;

import org.YiDont.peltetia.R;

/**
 * Adapter for the gold-to-time exchange options.
 */
public final class ExchangeAdapter extends BaseAdapter {

	private Context context;
	private List<ExchangeBean> items;

	public ExchangeAdapter(Context context, List<ExchangeBean> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The row id is simply the position, so an id stays tied to a record only while the list
		// order is unchanged.
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		ExchangeViewHolder mHolder;

		// With no row to recycle, a new row is inflated with attachToRoot false, so the parent
		// supplies layout params without adding the view. Its views are then cached in a holder.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.listview_item_exchange, parent, false);
			mHolder = new ExchangeViewHolder(this);
			mHolder.goldText = (TextView) view
					.findViewById(R.id.listview_item_exchange_gold);
			mHolder.timeText = (TextView) view
					.findViewById(R.id.listview_item_exchange_time);
			view.findViewById(R.id.listview_item_exchange_false);
			mHolder.checkIcon = (ImageView) view
					.findViewById(R.id.listview_item_exchange_true);
			view.setTag(mHolder);
		} else {
			// A recycled row still carries the holder set on it when it was first inflated.
			mHolder = (ExchangeViewHolder) view.getTag();
		}

		mHolder.goldText.setText(items.get(position).getGold() + "\u91d1\u5e01");
		mHolder.timeText.setText("\u5151\u6362" + items.get(position).getTime() + "\u5206\u949f");

		// Both branches set colors and icon visibility explicitly, because a recycled row may
		// still show the previous item's styling.
		if (items.get(position).isCheck()) {
			mHolder.goldText.setTextColor(Color.parseColor("#ff9800"));
			mHolder.timeText.setTextColor(Color.parseColor("#ff9800"));
			mHolder.checkIcon.setVisibility(View.VISIBLE);
		} else {
			mHolder.goldText.setTextColor(Color.parseColor("#3a3a3a"));
			mHolder.timeText.setTextColor(Color.parseColor("#3a3a3a"));
			mHolder.checkIcon.setVisibility(View.GONE);
		}
		return view;
	}
}
