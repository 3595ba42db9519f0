/*
 * Handles the popup's close icon and its Cancel and OK buttons. All three dismiss the popup, and
 * OK first passes the full group list with its checked flags to the selection callback if one is
 * set.
 */
package com.peltetia.contact;

import android.view.View;

import org.YiDont.peltetia.R;

final class GroupPopupClickListener implements View.OnClickListener {

	private GroupPopupWindow popup;

	public GroupPopupClickListener(GroupPopupWindow pop) {
		this.popup = pop;
	}

	@Override
	public final void onClick(View v) {

		switch (v.getId()) {

		case R.id.contact_point_cancle:
			popup.dismiss();
			break;
		case R.id.contact_detail_group_cancle:
			popup.dismiss();
			break;
		case R.id.contact_detail_group_ok:
			if (popup.groupSelectHandler != null) {
				// Gets the whole list, not only the checked items; the receiver filters by isHave.
				popup.groupSelectHandler.showSelectedGroups(popup.groupItems);
			}
			popup.dismiss();
			break;
		}

	}
}
