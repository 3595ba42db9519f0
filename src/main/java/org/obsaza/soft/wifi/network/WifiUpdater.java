package org.obsaza.soft.wifi.network;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Handler;

import java.io.File;

/**
 * WiFi完整版的安装与启动: the separate full WiFi app, launched when installed, installed from its
 * downloaded apk otherwise; also rescans and tells the handler (msg 1) when done.
 */
public final class WifiUpdater {

	private static final String PACKAGE = "org.YiDont.soft.wifi";

	private Context context;
	private Handler handler;
	private boolean scanning = false;

	public WifiUpdater(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	private PackageInfo installed() {
		try {
			return context.getPackageManager().getPackageInfo(PACKAGE, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public final boolean isAppInstalled() {
		return installed() != null;
	}

	/** A full version apk has been downloaded. */
	public final boolean isFullVersion() {
		// Only the file's presence at wifiApkPath is checked.
		return new File(StoragePaths.wifiApkPath).exists();
	}

	/** The downloaded apk is newer than the installed app, or the app is not installed. */
	public final boolean isDownloadedApkNewer() {
		if (!isFullVersion()) {
			return false;
		}
		PackageInfo apk = context.getPackageManager().getPackageArchiveInfo(StoragePaths.wifiApkPath, 0);
		PackageInfo app = installed();
		// An apk that cannot be parsed gives false, even when the app is absent. For example
		// versionCode 12 over an installed 10 gives true.
		return apk != null && (app == null || apk.versionCode > app.versionCode);
	}

	public final void launchApp() {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(PACKAGE);
		// The intent is null when the package has no launcher entry or is not installed. Nothing
		// is started then.
		if (intent != null) {
			// NEW_TASK is needed because the context may not be an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	public final void installUpdate() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(StoragePaths.wifiApkPath)),
				"application/vnd.android.package-archive");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public final boolean isWifiScanning() {
		return scanning;
	}

	public final void refresh() {
		scanning = true;
		((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).startScan();
		scanning = false;
		// Message 1 is always sent after the scan request. ConnectResultHandler shows the
		// full-version tip for it.
		handler.sendEmptyMessage(1);
	}
}
