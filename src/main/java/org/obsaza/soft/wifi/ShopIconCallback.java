/*
 * Callback given to every shop icon download started in ShopListFetcher; the download writes the
 * file itself, and neither outcome is handled further here.
 */
package org.obsaza.soft.wifi;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

/**
 * 商家 icon 下载回调
 */
final class ShopIconCallback extends RequestCallBack<File> {

	@Override
	public void onFailure (HttpException arg0, String arg1) {

	}

	@Override
	public void onSuccess (ResponseInfo<File> arg0) {
	}
}
