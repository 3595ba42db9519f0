package com.peltetia.receiver;

/**
 * 网络状态: WiFi, mobile data, none.
 */
enum NetworkState {
	/**
	 * Order follows the class comment: WiFi, mobile data, none.
	 */
	wifiE, mobailE, nonetE
}
