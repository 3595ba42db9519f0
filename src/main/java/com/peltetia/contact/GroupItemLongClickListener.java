package com.peltetia.contact;

import android.view.View;
import android.widget.AdapterView;

import com.peltetia.view.ConfirmDialog;

import org.YiDont.peltetia.R;

final class GroupItemLongClickListener implements AdapterView.OnItemLongClickListener {

	private GroupPopupWindow popup;

	GroupItemLongClickListener(GroupPopupWindow pop) {
		this.popup = pop;
	}

	@SuppressWarnings("deprecation")
	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The trailing "new group" row has no group, so long press does nothing there.
		if (position != popup.groupItems.size()) {
			final String groupIdForDelStrings = popup.groupItems.get(position)
					.get_id();
			final ConfirmDialog dialog = new ConfirmDialog(popup.context,
					R.style.dialog2);
			dialog.setTitleText("谨慎");
			dialog.setButtonsShown(true);
			dialog.setContentText("您确定要对该群组进行删除吗？                                                    ");
			dialog.setSaveText("确定");
			dialog.setCancelText("取消");
			dialog.show();
			dialog.getCancelButton().setOnClickListener(new DeleteGroupCancelListener(popup, dialog));
			dialog.getSaveButton().setOnClickListener(new DeleteGroupClickListener(popup, groupIdForDelStrings, dialog));
		}
		// A press that opened the delete dialog is consumed, so the click listener does not also
		// toggle the group; on the trailing row it is not.
		return position != popup.groupItems.size();
	}
}
