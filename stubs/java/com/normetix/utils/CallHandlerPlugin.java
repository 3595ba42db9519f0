// Stand-in for the SIP library's call-handler plug-in loader (com.normetix.utils.CallHandlerPlugin):
// the plug-in it loads is the system call intent for the number.
package com.normetix.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class CallHandlerPlugin {
	public interface OnLoadListener {
		void onLoad(CallHandlerPlugin plugin);
	}

	private final Context context;
	private String nextExclude;
	private PendingIntent intent;

	public CallHandlerPlugin(Context context) {
		this.context = context;
	}

	public void loadFrom(Long accountId, String number, OnLoadListener listener) {
		nextExclude = number;
		intent = PendingIntent.getActivity(context, 0, new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)),
				PendingIntent.FLAG_IMMUTABLE);
		listener.onLoad(this);
	}

	public String getNextExcludeTelNumber() {
		return nextExclude;
	}

	public PendingIntent getIntent() {
		return intent;
	}
}
