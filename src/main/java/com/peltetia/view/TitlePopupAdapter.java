/*
 * Feeds TitlePopupMenu's titles array to its ListView: the count and the items come straight from
 * that array, ids are the positions, and each row is a newly inflated item layout with the title
 * in its text view.
 */
package com.peltetia.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.YiDont.peltetia.R;

/**
 * 标题弹出性toast适配器
 * 
 */
final class TitlePopupAdapter extends BaseAdapter {

	private TitlePopupMenu popup;

	TitlePopupAdapter(TitlePopupMenu popup) {
		this.popup = popup;
	}

	@Override
	public final int getCount() {
		return popup.titles.length;
	}

	@Override
	public final Object getItem(int position) {
		return popup.titles[position];
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		// convertView is not reused; attachToRoot false lets the ListView add the row itself.
		View conView = LayoutInflater.from(popup.context).inflate(
				R.layout.listview_item_pop_main_title, parent, false);
		TextView textView = (TextView) conView
				.findViewById(R.id.listview_item_pop_text);
		textView.setText(popup.titles[position]);
		return conView;
	}

}
