/*
 * Sends the gift broadcast with ref 3332 when the popup closes without its image being tapped, so
 * a dismissal without a tap also produces it once.
 */
package com.peltetia.view;

import android.content.Intent;
import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
	private GiftPopup popup;
	
	PopupDismissListener(GiftPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onDismiss() {
		if(!popup.clicked) {
			Intent i = new Intent("org.yidont.gold_action");
			i.putExtra("ref", 3332);
			popup.context.sendBroadcast(i);
		}
	}
}
