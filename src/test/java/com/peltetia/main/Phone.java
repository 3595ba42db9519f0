package com.peltetia.main;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.normetix.service.SipService;
import com.peltetia.TestApp;
import com.peltetia.call.SipDialer;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The phone the app runs on in tests: its SIM (IMEI, IMSI), the permissions a user grants, the SIP
 * service that binding by action reaches, and the server stand-in. start() launches the app as the
 * launcher does and follows the start screen's timer to the main screen.
 */
final class Phone {
	static final String IMEI = "860000000000001", IMSI = "460001234567890";

	static void prepare() throws Exception {
		TestApp.server();
		Application app = RuntimeEnvironment.getApplication();
		// Granted up front so no runtime permission prompt stops the start-up chain.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
				Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS,
				Manifest.permission.ANSWER_PHONE_CALLS);
		TelephonyManager tm = app.getSystemService(TelephonyManager.class);
		shadowOf(tm).setDeviceId(IMEI);
		shadowOf(tm).setSubscriberId(IMSI);
		SipService sip = Robolectric.buildService(SipService.class).create().get();
		// Binding with this action inside the app's own package returns the binder of the one
		// SipService built above.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent("com.normetix.service.SipService").setPackage(app.getPackageName()),
				new ComponentName(app, SipService.class), sip.onBind(null));
		// the app's static state of an earlier test in this JVM
		MainTabActivity.sipService = null;
		SipDialer.sipStarted = false;
		TestApp.clearInstance(com.peltetia.call.SipAccountManager.class);
	}

	/** The launcher activity of the manifest, created and shown. */
	static StartActivity launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Follows the manifest's launcher entry; the cast below fails if that is no longer
		// StartActivity.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		return (StartActivity) Robolectric.buildActivity(cls, launch).setup().get();
	}

	/** Runs the start screen's timer out and opens the activity it starts. */
	static Activity followTimer() {
		// Four seconds of looper time cover the start screen's timer.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		return next();
	}

	/** Builds and shows the activity that was started last, or returns null. */
	static Activity next() {
		// Consumes the intent, so a second call returns the start after it or null.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (started == null) {
			return null;
		}
		try {
			return Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
					.asSubclass(Activity.class), started).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Starts the app and waits until the start-up chain stored the SIP code, then opens the main screen. */
	static MainTabActivity start() throws Exception {
		launch();
		com.peltetia.utils.AppPreferences prefs = new com.peltetia.utils.AppPreferences(
				RuntimeEnvironment.getApplication(), "system");
		// getSipCode must not return null here; an empty string means the chain has not finished.
		TestApp.waitFor(() -> !prefs.getSipCode().equals(""));
		return (MainTabActivity) followTimer();
	}
}
