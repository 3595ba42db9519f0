/*
 * Sends requests through ApiClient.sendRequest to acts registered on AppServer in this process,
 * and checks the branches of ErrorMessages.showError. The send helper registers a listener that
 * fills a one-slot array, then blocks in TestApp.waitFor until a callback arrives; it also records
 * which thread delivered onResponse. The first test checks the round trip, parameter encoding and
 * the delivery thread. The second checks how error codes become toasts or a broadcast.
 */
package com.peltetia.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.peltetia.TestApp;
import com.peltetia.utils.ErrorMessages;
import com.peltetia.utils.ServerUrls;
import com.squareup.okhttp.Request;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

	/** Sends params through ApiClient to an act that answers error code `code`; returns the reply body. */
	private static String send(HashMap<String, String> params, final Thread[] thread) {
		// Single-element arrays let the anonymous listener pass values out to this method.
		final String[] reply = new String[1];
		ApiClient.getInstance().sendRequest(params, ServerUrls.getApiUrl(), new ResponseListener() {
			@Override
			public void onResponse(String result) {
				reply[0] = result;
				thread[0] = Thread.currentThread();
			}

			@Override
			public void onFailure(Request request, IOException e) {
				// A failure also fills the slot, so the wait ends rather than timing out.
				reply[0] = "failure " + e;
			}
		});
		TestApp.waitFor(() -> reply[0] != null);
		return reply[0];
	}

	@Test
	public void requestReachesServerAndReplyComesOnMainThread() throws Exception {
		TestApp.server();
		// The act is registered at the API path without the base URL. It replies with code 100000
		// for phone 13800000000 and 100106 for any other phone, echoing the phone as items.
		AppServer.act(ServerUrls.getApiUrl().replace(ServerUrls.baseUrl, ""), "api_test",
				req -> AppServer.reply(req.get("phone").equals("13800000000") ? 100000 : 100106, req.get("phone")));
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "api_test");
		params.put("phone", "13800000000");
		// Characters such as &, =, space, + and non-ASCII text must arrive unchanged, so this
		// checks the request encoding.
		params.put("password", "a&b=c 密+");
		Thread[] thread = new Thread[1];
		assertEquals("{\"error\":\"100000\",\"items\":\"13800000000\"}", send(params, thread));
		// onResponse must run on the main looper's thread.
		assertSame(Looper.getMainLooper().getThread(), thread[0]);
		AppServer.Req req = AppServer.last("api_test");
		assertEquals("a&b=c 密+", req.get("password"));
		// The map is read after the call, so whatever time value sendRequest put in it must equal
		// the one the server received.
		assertEquals(params.get("time"), req.get("time"));

		// an error code in the reply is shown through ErrorMessages
		params.put("phone", "13900000000");
		// Phone 13900000000 gets code 100106 from the act, and that code is then passed to
		// ErrorMessages.
		String code = new JSONObject(send(params, thread)).getString("error");
		TestApp.topActivity(android.app.Activity.class);
		ErrorMessages.showError(RuntimeEnvironment.getApplication(), code, true);
		assertEquals("账户密码不正确", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void errorMessagesBranches() {
		Application app = RuntimeEnvironment.getApplication();
		// no task of the app's own (all screens closed): the messages still show
		org.robolectric.Shadows.shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList());
		// An unknown code is shown as the toast text itself, even with the task list emptied.
		ErrorMessages.showError(app, "123456", true);
		assertEquals("123456", ShadowToast.getTextOfLatestToast());
		// logged in elsewhere: no toast, a broadcast to the push receiver
		ErrorMessages.showError(app, "100120", true);
		// The last broadcast sent by the application must be the push receiver action.
		List<Intent> sent = org.robolectric.Shadows.shadowOf(app).getBroadcastIntents();
		assertEquals("com.peltetia.action.pushreceiver", sent.get(sent.size() - 1).getAction());
	}
}
