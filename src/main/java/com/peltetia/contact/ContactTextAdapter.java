/*
 * List adapter that shows the panel's items as plain text rows. It reuses recycled rows through a
 * TextItemViewHolder stored as the view tag, and lets the panel bind each row.
 */
package com.peltetia.contact;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.YiDont.peltetia.R;

public final class ContactTextAdapter extends BaseAdapter {
	
	private BaseContactPopup panel;

	ContactTextAdapter(final BaseContactPopup panel) {
		this.panel = panel;
	}

	@Override
	public final int getCount() {
		// A null item list counts as empty instead of failing.
		return panel.items == null ? 0 : panel.items.size();
	}

	@Override
	public final Object getItem(final int position) {
		return panel.items.get(position);
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final View getView(final int position, final View convertView, final ViewGroup parent) {
		TextItemViewHolder holder;
		View view;
		
		if (convertView == null) {
			// Rows are inflated without a parent, so the layout root's layout parameters are not
			// applied.
			view = LinearLayout.inflate(panel.context, R.layout.layout_onlytext, null);
			holder = new TextItemViewHolder(panel);
			holder.nameText = (TextView) view.findViewById(R.id.onlytext_name);
			holder.divider = (ImageView) view.findViewById(R.id.onlytext_line);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (TextItemViewHolder) view.getTag();
		}
		// The divider is hidden on every bind, including for recycled rows, before the panel fills
		// in the text.
		holder.divider.setVisibility(View.GONE);
		panel.bindView(position, holder);
		return view;
	}

}
