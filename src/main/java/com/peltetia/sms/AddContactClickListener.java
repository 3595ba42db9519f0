/*
 * Opens the system contact picker when the add-contact button is tapped and clears the activity's
 * phone field at the same moment; clicks from any other view id do nothing.
 */
package com.peltetia.sms;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

import org.YiDont.peltetia.R;

final class AddContactClickListener implements View.OnClickListener {

	private SmsSendNew activity;
	
	AddContactClickListener(SmsSendNew activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final View v) {
		switch (v.getId()) {
		case R.id.send_msg_addcontact:
			final Intent picker = new Intent(Intent.ACTION_PICK,
					ContactsContract.Contacts.CONTENT_URI);
			// Request code 1 tags this pick so the activity can recognize its result.
			activity.startActivityForResult(picker, 1);
			activity.phoneEdit.setText(""); // 清空号码
			break;
		default:
			break;
		}
	}

}
