/*
 * Click handler that starts MainTabActivity from the CostSuccess screen it was built with. The
 * explicit intent is built on that activity's base context and launched through the activity
 * itself.
 */
package com.peltetia.recharge;

import android.content.Intent;
import android.view.View;

import com.peltetia.main.MainTabActivity;

/** Opens the main tab screen. */
final class CostSuccessHomeListener implements View.OnClickListener {
	private CostSuccess activity;

	CostSuccessHomeListener(CostSuccess activity) {
		this.activity = activity;
	}
		
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity.getBaseContext(), MainTabActivity.class);
		activity.startActivity(intent);
	}
}
