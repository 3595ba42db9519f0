/*
 * Registers a test-server handler for act "signed_test" on the DialBack path that echoes the
 * "called" parameter back. The test then posts through SignedPostSender and waits for the listener
 * to get the reply.
 */
package com.peltetia.utils;

import static org.junit.Assert.assertEquals;

import com.lidroid.xutils.http.ResponseInfo;
import com.peltetia.TestApp;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class SignedPostSenderTest {

	@Test
	public void signedPostReachesServerAndReplyReachesListener() {
		TestApp.server();
		AppServer.act("/mobilem/app/PelteTia/DialBack/", "signed_test", req -> AppServer.reply(100000, req.get("called")));
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "signed_test");
		// The space and ampersand check that the value reaches the server unchanged through
		// encoding.
		params.put("called", "010 8888&8888");
		final String[] reply = new String[1];
		new SignedPostSender().postEncryptedRequest(ServerUrls.getDialBackUrl(), params, new PostResultListener() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				reply[0] = responseInfo.result;
			}

			@Override
			public void onFailure(String message) {
				reply[0] = "failure " + message;
			}
		});
		TestApp.waitFor(() -> reply[0] != null);
		// The server wraps the code and the echoed value as "error" and "items".
		assertEquals("{\"error\":\"100000\",\"items\":\"010 8888&8888\"}", reply[0]);
		// The test expects the time that the sender put into this map to be the time the server
		// received.
		assertEquals(params.get("time"), AppServer.last("signed_test").get("time"));
	}
}
