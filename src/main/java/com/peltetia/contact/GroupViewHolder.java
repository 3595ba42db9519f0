/*
 * Caches a group row's name text and icons on the row's view tag.
 */
package com.peltetia.contact;

import android.widget.ImageView;
import android.widget.TextView;

final class GroupViewHolder {

	TextView nameText;
	ImageView checkedIcon;
	ImageView uncheckedIcon;

	GroupViewHolder(GroupListAdapter adapter) {

	}
}
