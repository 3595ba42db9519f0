/*
 * Closes the given PhoneInfoCur activity by calling finish(), whatever view was clicked.
 */
package com.peltetia.phoneinfo;

import android.view.View;
import android.view.View.OnClickListener;

final class FinishClickListener implements OnClickListener {

	private PhoneInfoCur activity;

	FinishClickListener(PhoneInfoCur activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
