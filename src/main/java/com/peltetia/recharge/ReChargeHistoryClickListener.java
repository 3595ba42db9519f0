/*
 * Click handler that opens the RechargeHistory screen from ReChargeActivity. It builds an explicit
 * intent on the activity's base context and starts it through the activity.
 */
package com.peltetia.recharge;

import android.content.Intent;
import android.view.View;

final class ReChargeHistoryClickListener implements View.OnClickListener {
	private ReChargeActivity activity;

	ReChargeHistoryClickListener(ReChargeActivity reChargeActivity) {
		this.activity = reChargeActivity;
	}

	@Override
	public final void onClick(View v) {
		final Intent intent = new Intent();
		intent.setClass(activity.getBaseContext(), RechargeHistory.class);
		activity.startActivity(intent);
	}
}
