// Stand-in for the Tencent QQ SDK chat launcher (WPA): records each chat it is asked to open and
// hands it to an installed QQ through the mqqwpa: link, as the SDK does.
package com.tencent.open.wpa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.connect.auth.QQToken;

import java.util.ArrayList;
import java.util.List;

public class WPA {
	/** The QQ numbers asked for, oldest first. */
	public static final List<String> chats = new ArrayList<String>();

	public WPA(Context context, QQToken token) {
	}

	/** 0 when QQ took the chat, -1 when no QQ is installed. */
	public int startWPAConversation(Activity activity, String uin, String message) {
		chats.add(uin);
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + uin + "&version=1"));
		if (intent.resolveActivity(activity.getPackageManager()) == null)
			return -1;
		activity.startActivity(intent);
		return 0;
	}
}
