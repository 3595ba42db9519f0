package org.obsaza.soft.wifi.network;

import com.peltetia.utils.PathConstants;

/**
 * Where the WiFi module keeps its files: shop icons and the full WiFi app's apk.
 */
public interface StoragePaths {
	/**
	 * The path ends in "/" because icon file names are appended directly.
	 */
	String storeLogoDir = PathConstants.ROOT_DIR + "/wifi/logo/";
	String wifiApkPath = PathConstants.ROOT_DIR + "/wifi/wifi.apk";
	String wifiApkTempPath = PathConstants.ROOT_DIR + "/wifi/wifi.apk.tmp";
}
