/*
 * Checks what the application class sets up at start (the agent id, the call-log and thread-ID
 * content observers, the crash handler), and that an uncaught exception sends a JSON report to the
 * test server and then ends the process.
 */
package com.peltetia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.provider.CallLog;
import android.telephony.TelephonyManager;

import com.peltetia.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import server.BaseActs;

@RunWith(RobolectricTestRunner.class)
public class CrashApplicationTest {

	@Test
	public void startWritesAgentIdAndRegistersObservers() {
		Application app = RuntimeEnvironment.getApplication();
		// Robolectric builds the application class named in the manifest.
		assertTrue(app instanceof CrashApplication);
		// APP_AGENTID is 0 in the manifest, which falls back to 1
		assertEquals("1", new AppPreferences(app, "system").getAgentId());
		assertFalse(shadowOf(app.getContentResolver()).getContentObservers(CallLog.Calls.CONTENT_URI).isEmpty());
		assertFalse(shadowOf(app.getContentResolver()).getContentObservers(Uri.parse("content://mms-sms/threadID")).isEmpty());
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
	}

	@Test
	public void uncaughtExceptionReportReachesServer() throws Exception {
		TestApp.server();
		Context app = RuntimeEnvironment.getApplication();
		// Gives the device an IMEI so the report can be checked for it.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
		// crashReports keeps growing across tests, so the new reports are found by index from
		// here.
		int before = BaseActs.crashReports.size();
		// An exception thrown on a worker thread goes to the default handler, the CrashHandler.
		Thread worker = new Thread(() -> {
			throw new IllegalStateException("crash-under-test \"quoted\"");
		});
		worker.start();
		worker.join();
		// The report is sent asynchronously, so the test polls for it after join.
		TestApp.waitFor(() -> BaseActs.crashReports.size() > before);
		String report = BaseActs.crashReports.get(before);
		assertTrue(report, report.startsWith("{") && report.endsWith("}"));
		// Double quotes in the message turn into single quotes in the report, which keeps the JSON
		// string well-formed.
		assertTrue(report, report.contains("crash-under-test 'quoted'"));
		assertTrue(report, report.contains("\"IMEI\":\"860000000000001\""));
		// Under Robolectric, ShadowProcess records the kill of this pid instead of ending the JVM.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));

		// a phone without an IMEI: the report still goes and the process still ends
		ShadowProcess.clearKilledProcesses();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(null);
		Thread second = new Thread(() -> {
			throw new IllegalStateException("no-imei");
		});
		second.start();
		second.join();
		TestApp.waitFor(() -> BaseActs.crashReports.size() > before + 1);
		// A null device id appears in the report as the string "null".
		assertTrue(BaseActs.crashReports.get(before + 1).contains("\"IMEI\":\"null\""));
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
