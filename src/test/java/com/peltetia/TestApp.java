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

	/**
	 * Starts the server stand-in (once) and points the app's server setting at it; returns its URL.
	 * Also gives ActivityManager a running task when a test set none (a phone with the app in
	 * front has one; ErrorMessages.showError reads it).
	 */
	public static String server() {
		Context ctx = RuntimeEnvironment.getApplication();
		// A task is added only when none is set, so one a test set with topActivity is kept.
		if (((ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1).isEmpty()) {
			topActivity(android.app.Activity.class);
		}
		return AppServer.start();
	}

	/** Runs the main looper until the condition holds; fails after thirty seconds (the machine may be loaded). */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			// idle runs the tasks posted to the main looper. Replies posted from worker threads
			// only run here.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				// The short sleep gives worker threads time between idle calls.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Clears a singleton's static instance, as a new process starts without it. */
	public static void clearInstance(Class<?> singleton) throws ReflectiveOperationException {
		// The singleton must keep its instance in a static field named "instance". Otherwise
		// NoSuchFieldException is thrown.
		java.lang.reflect.Field f = singleton.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
	}

	/** Makes ActivityManager.getRunningTasks report this class as the top activity (ErrorMessages, SmsObserver read it). */
	public static void topActivity(Class<?> activity) {
		Context ctx = RuntimeEnvironment.getApplication();
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(ctx, activity);
		// The base activity is the same as the top, as for a single-activity task.
		task.baseActivity = task.topActivity;
		shadowOf((ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}
}
