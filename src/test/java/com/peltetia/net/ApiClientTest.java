package com.peltetia.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.peltetia.TestApp;
import com.peltetia.utils.ServerUrls;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

	@Test
	public void requestReachesServerAndReplyComesOnMainThread() {
		TestApp.server();
		AppServer.act("/mobilem/app/PelteTia/Member/", "api_test", req -> AppServer.reply(100000, req.get("phone")));
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "api_test");
		params.put("phone", "13800000000");
		params.put("password", "a&b=c 密");
		final String[] reply = new String[1];
		final Thread[] thread = new Thread[1];
		ApiClient.getInstance().sendRequest(params, ServerUrls.getApiUrl(), new ResponseListener() {
			@Override
			public void onResponse(String result) {
				reply[0] = result;
				thread[0] = Thread.currentThread();
			}

			@Override
			public void onFailure(Request request, IOException e) {
				reply[0] = "failure " + e;
			}
		});
		TestApp.waitFor(() -> reply[0] != null);
		assertEquals("{\"error\":\"100000\",\"items\":\"13800000000\"}", reply[0]);
		assertSame(Looper.getMainLooper().getThread(), thread[0]);
		AppServer.Req req = AppServer.last("api_test");
		assertEquals("a&b=c 密", req.get("password"));
		assertEquals(params.get("time"), req.get("time"));
	}
}
