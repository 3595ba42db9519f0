/*
 * When the popup image is tapped, sends the gift broadcast with ref 3332 and then dismisses.
 * Setting clicked first keeps PopupDismissListener from sending it a second time.
 */
package com.peltetia.view;

import android.content.Intent;
import android.view.View;

final class GiftClickListener implements View.OnClickListener {
	private GiftPopup popup;

	GiftClickListener(GiftPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		popup.clicked = true;
		Intent i = new Intent("org.yidont.gold_action");
		i.putExtra("ref", 3332);
		popup.context.sendBroadcast(i);
		popup.dismiss();
	}
}
