/*
 * Callback for the group popup's OK button. It joins the names of the checked groups with commas,
 * stores the list and the joined text on the editor, and shows the text in the item with id 8001
 * inside the editor's otherContainer.
 */
package com.peltetia.contact;

import android.widget.TextView;

import com.peltetia.bean.ContactGroupBean;

import org.YiDont.peltetia.R;

import java.util.List;

class GroupSelectionHandler {


	final ContactEdit editor;

	GroupSelectionHandler(ContactEdit ed) {

		editor = ed;
	}


	// 选中分组后 ，显示组名
	public void showSelectedGroups(List<ContactGroupBean> groupItems) {

		// For example, checked groups A and C build "A,C," and the trailing comma is cut later,
		// giving "A,C".
		StringBuilder selectedGroups = new StringBuilder();

		// 有选中的
		if (groupItems != null && groupItems.size() > 0) {
			for (int i = 0; i < groupItems.size(); i++) {
				if (groupItems.get(i).isHave() == true) {
					selectedGroups
							.append(groupItems.get(i).getGroupName() + ",");
				}
			}
			if (selectedGroups.equals("")) {
				selectedGroups.append("未添加群组,");
			}
		}
		// 没选中
		else {
			// A null or empty list gives "未添加群组,", which the cut below turns into "未添加群组".
			selectedGroups.append("未添加群组,");
		}
		// 保存原始数据
		editor.groups = groupItems;

		TextView classText = (TextView) editor.otherContainer.findViewById(8001)
				.findViewById(R.id.item_text);

		// 调整
		if (selectedGroups.length() == 0) {
			selectedGroups.append("未添加群组");
			editor.groupName = selectedGroups.toString();
		} else {
			editor.groupName = selectedGroups.substring(0,
					selectedGroups.length() - 1);
		}

		classText.setText(editor.groupName);
	}

}
