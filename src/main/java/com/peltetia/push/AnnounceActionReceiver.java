/*
 * Debounces "announce_action" broadcasts into reloads of the Announcement list by posting refresh
 * message 1 to its handler after delayMillis.
 */
package com.peltetia.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

final class AnnounceActionReceiver extends BroadcastReceiver {

	private Announcement announcement;

	AnnounceActionReceiver(Announcement announcement) {
		this.announcement = announcement;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// A new action is recorded and queues a refresh. A repeat of the last action first removes
		// the pending refresh, so a burst of identical broadcasts reloads only once, delayMillis
		// after the last one.
		if (!TextUtils.equals(action, announcement.lastAction)) {
			Message message = announcement.handler.obtainMessage(1);
			announcement.handler.sendMessageDelayed(message, announcement.delayMillis);
			announcement.lastAction = action;
		} else {
			announcement.handler.removeMessages(1);
			Message message = announcement.handler.obtainMessage(1);
			announcement.handler.sendMessageDelayed(message, announcement.delayMillis);
		}
	}

}
