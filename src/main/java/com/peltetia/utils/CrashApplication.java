/*
 * Application start-up that sets up crash reporting and the location and map SDKs. It also reads
 * manifest metadata flags and the agent id, and registers content observers. It first finds the
 * current process name by matching its pid among the running processes, then returns early for the
 * ":remote" and ":sipStack" processes.
 */
package com.peltetia.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.os.Build;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;

import java.util.List;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class CrashApplication extends Application {
	@Override
	@SuppressLint("NewApi")
	public void onCreate() {
		super.onCreate();
		int pid = android.os.Process.myPid();
		String processName = null;
		ActivityManager manager = (ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> process = manager
				.getRunningAppProcesses();
		if (process != null) {
			for (ActivityManager.RunningAppProcessInfo processInfo : process) {
				if (processInfo.pid == pid) {
					processName = processInfo.processName;
					break;
				}
			}
		}

		// :remote和:sipStack进程不做初始化
		boolean defaultProcess = processName == null
				|| processName.equals("org.YiDont.peltetia");
		// A name that cannot be found counts as the main process, so initialization still runs. A
		// process with any other suffix also initializes.
		if (!defaultProcess) {
			if (processName.contains(":remote")
					|| processName.contains(":sipStack")) {
				return;
			}
		}
		new LocationClient(getApplicationContext());
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());
		SDKInitializer.initialize(this);
		try {
			ApplicationInfo appInfo = this.getPackageManager()
					.getApplicationInfo(getPackageName(),
							PackageManager.GET_META_DATA);
			boolean result = appInfo.metaData.getBoolean("SHOW_ERRORMESSAGE");
		} catch (NameNotFoundException e2) {
			e2.printStackTrace();
		}
		try {
			ApplicationInfo appInfo = this.getPackageManager()
					.getApplicationInfo(getPackageName(),
							PackageManager.GET_META_DATA);
			// NOTIFMAIL is copied into the static CrashHandler.isMail flag; getBoolean yields
			// false when the key is missing.
			boolean isNotifEmail = appInfo.metaData.getBoolean("NOTIFMAIL");
			CrashHandler.isMail = isNotifEmail;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// The agent id from manifest metadata is stored in the "system" preferences on every start
		// in the main process.
		String agentId = CrashApplication.getAgentId(this); // 得到agentId
		AppPreferences appPreferences = new AppPreferences(this, "system");
		appPreferences.setAgentId(agentId);// 更新应用的agentId
		ContentObserverRegistrar.register(getApplicationContext());
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
	}

	/**
	 * Reads APP_AGENTID from manifest metadata. Bundle.getInt returns 0 for a missing key, and 0
	 * falls back to 1. So a value of 25 gives "25", while no value, or a package that cannot be
	 * found, gives "1".
	 */
	public static String getAgentId(Context ctx) {
		int agentId = 1;
		PackageManager pm = ctx.getPackageManager();
		try {
			ApplicationInfo applicationInfo = pm.getApplicationInfo(
					ctx.getPackageName(), PackageManager.GET_META_DATA);
			int agent = applicationInfo.metaData.getInt("APP_AGENTID");
			agentId = agent != 0 ? agent : agentId;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return String.valueOf(agentId);
	}
}
