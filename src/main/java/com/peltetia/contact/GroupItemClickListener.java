/*
 * Tap handler for the group popup list. A group row flips its checked flag and its check icon. The
 * extra trailing row instead opens a name-entry dialog, whose buttons go to
 * CreateGroupCancelListener and GroupSaveClickListener.
 */
package com.peltetia.contact;

import android.view.View;
import android.widget.AdapterView;

import com.peltetia.utils.ToastUtil;
import com.peltetia.view.ConfirmDialog;

import org.YiDont.peltetia.R;

final class GroupItemClickListener implements AdapterView.OnItemClickListener {

	private GroupPopupWindow popup;

	GroupItemClickListener(GroupPopupWindow pop) {
		this.popup = pop;
	}
	@SuppressWarnings("deprecation")
	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The tag is the GroupViewHolder that GroupListAdapter stored on the row view.
		GroupViewHolder tag = (GroupViewHolder) view.getTag();

		// The trailing "new group" row sits at index groupItems.size(); with 3 groups, positions 0
		// to 2 toggle and position 3 opens the dialog.
		if (position != popup.groupItems.size()) {
			if (popup.groupItems.get(position).isHave()) {
				// The bean flag is what showSelectedGroups later reads, while the icon change
				// gives instant feedback before the redraw.
				popup.groupItems.get(position).setHave(false);
				tag.checkedIcon.setVisibility(View.GONE);
			} else {
				popup.groupItems.get(position).setHave(true);
				tag.checkedIcon.setVisibility(View.VISIBLE);
			}
		}

		else {
			// 新建群组
			ToastUtil.doNothing();

			final ConfirmDialog dialog = new ConfirmDialog(popup.context,
					R.style.dialog2);
			dialog.setTitleText("新建群组");
			dialog.setButtonsShown(true);
			dialog.setContentHidden(true);
			dialog.setSaveText("确定");
			dialog.setCancelText("取消");
			dialog.show();
			dialog.getEditText().setVisibility(View.VISIBLE);
			dialog.getEditText().setHint("请输入群组名");

			dialog.getCancelButton().setOnClickListener( new CreateGroupCancelListener(popup, dialog) );
			dialog.getSaveButton().setOnClickListener( new GroupSaveClickListener(popup, dialog) );

		}
		// Runs on both paths, so rows rebind from the bean flags.
		popup.adapter.notifyDataSetChanged();
	}
}
