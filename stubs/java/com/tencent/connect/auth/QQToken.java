// Stand-in for the Tencent QQ SDK token: only the app id it was made for.
package com.tencent.connect.auth;

public class QQToken {
	final String appId;

	public QQToken(String appId) {
		this.appId = appId;
	}
}
