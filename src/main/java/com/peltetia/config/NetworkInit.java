package com.peltetia.config;

import android.content.Context;

import com.peltetia.utils.ServerUrls;

import java.util.Random;

/**
 * The server hosts the app may use, each an address and a base URL. They come from the setting that
 * points the app at its server (ServerUrls), so no fixed address is named here.
 */
public final class NetworkInit {

	/**
	 * Null until init runs; getRandomHosts before init throws NullPointerException.
	 */
	private static String[][] hosts;

	public static void init(Context context) {
		hosts = new String[][] { { ServerUrls.ServerIp, ServerUrls.baseUrl } };
	}

	/** One of the hosts, picked at random: [0] the address, [1] the base URL. */
	public static String[] getRandomHosts() {
		// With the single entry built in init, this always returns that entry.
		return hosts[new Random().nextInt(hosts.length)];
	}
}
