/*
 * Backs the group popup list with one row for each group plus one trailing "新建群组" row. Rows reuse
 * a GroupViewHolder stored as the view tag. The check icon follows each bean's isHave flag, and
 * the trailing row hides both icons.
 */
package com.peltetia.contact;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltetia.bean.ContactGroupBean;

import org.YiDont.peltetia.R;

import java.util.List;

/** 分组列表适配器, 最后一项为新建群组 */
final class GroupListAdapter extends BaseAdapter {

	private GroupPopupWindow popup;

	private List<ContactGroupBean> groups;

	/**
	 * The list is stored by reference, so the popup must change it in place for this adapter to
	 * see the change.
	 */
	public GroupListAdapter(GroupPopupWindow groupPopupWindow, List groups) {
		super();
		this.popup = groupPopupWindow;
		this.groups = groups;
	}

	@Override
	public final int getCount() {
		// One more than the group count for the trailing row; a null list gives 0 rows.
		return groups != null ? groups.size() + 1 : 0;
	}

	@Override
	public final Object getItem(int i) {
		return groups.get(i);
	}

	@Override
	public final long getItemId(int i) {
		// The row position doubles as the id.
		return i;
	}

	
	@Override
	public final View getView(int position, View convertView, ViewGroup param) {

		GroupViewHolder holder;

		// 新创建的
		if (convertView == null) {

			holder = new GroupViewHolder(this);

			// Inflated with a null parent, so the row does not use the root layout params from the
			// XML.
			convertView = LayoutInflater.from(popup.context).inflate(
					R.layout.contact_group_item, null);

			holder.nameText = (TextView) convertView.findViewById(R.id.contact_group_item_text);
			holder.checkedIcon = (ImageView) convertView.findViewById(R.id.contact_group_item_true);
			holder.uncheckedIcon = (ImageView) convertView.findViewById(R.id.contact_group_item_false);

			// Cache the holder
			convertView.setTag(holder);

		
		} else {

			holder = (GroupViewHolder) convertView.getTag();
			// Recycled rows are reset first, because the trailing row hides the unchecked icon;
			// otherwise a group row reusing that view would show no unchecked icon.
			holder.checkedIcon.setVisibility(View.GONE);
			holder.uncheckedIcon.setVisibility(View.VISIBLE);
		}
		// Set fields in item view
		if (position != groups.size()) {
			holder.nameText.setText( groups.get(position).getGroupName() );
			// Only the check icon changes; the unchecked icon stays visible underneath.
			if (groups.get(position).isHave() == true) {
				holder.checkedIcon.setVisibility(View.VISIBLE);
			} else {
				holder.checkedIcon.setVisibility(View.GONE);
			}
		} else {
			// 显示新建
			holder.nameText.setText("新建群组");
			holder.checkedIcon.setVisibility(View.GONE);
			holder.uncheckedIcon.setVisibility(View.GONE);
		}

		return convertView;
	}

}
