/*
 * Runs CallManager on the main looper with a one-minute limit, swaps its telephony for a lambda
 * that records the hang-up, and moves the looper clock past the limit.
 */
package com.peltetia.utils;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The call's time limit: when the minutes run out the call is ended through the phone service (ITelephony). */
@RunWith(RobolectricTestRunner.class)
public class CallManagerTest {

	@Test
	public void minutesRunningOutEndTheCall() {
		CallManager manager = new CallManager(new Handler(Looper.getMainLooper()), RuntimeEnvironment.getApplication());
		// A telephony object exists before the test replaces it.
		assertNotNull(manager.telephony);
		final boolean[] ended = new boolean[1];
		manager.telephony = () -> ended[0] = true;
		manager.startTimer(1);
		// 59 seconds into a one-minute limit the call must still be running.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
		assertTrue(!ended[0]);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// Two seconds later, past 60, the hang-up has happened and hangupPending is set.
		assertTrue(ended[0] && manager.hangupPending);
	}
}
