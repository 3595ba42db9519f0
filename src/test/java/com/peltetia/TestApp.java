package com.peltetia;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/** Shared test helpers: the server stand-in, waiting for async replies, the top activity. */
public final class TestApp {

	/** Starts the server stand-in (once) and points the app's server setting at it; returns its URL. */
	public static String server() {
		return AppServer.start();
	}

	/** Runs the main looper until the condition holds; fails after thirty seconds (the machine may be loaded). */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Makes ActivityManager.getRunningTasks report this class as the top activity (ErrorMessages, SmsObserver read it). */
	public static void topActivity(Class<?> activity) {
		Context ctx = RuntimeEnvironment.getApplication();
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(ctx, activity);
		shadowOf((ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}
}
