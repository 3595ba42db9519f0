package com.peltetia.settings;

import com.squareup.okhttp.Request;
import com.peltetia.net.ResponseListener;

import java.io.IOException;

/**
 * 常规请求的回调
 */
final class ShareCodeCallback implements ResponseListener {

	private ShareCodeActivity activity;
	
	/**
	 * 构造函数
	 * 
	 * @param activity 邀请码界面
	 */
	ShareCodeCallback(ShareCodeActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * 请求成功回调方法
	 * 
	 * @param result 服务器响应数据
	 */
	@Override
	public final void onResponse(String result) {
		// The raw response goes straight to the activity, which must parse it itself.
		ShareCodeActivity.handleActivateResult(activity, result);
	}

	/**
	 * 请求失败回调方法
	 * 
	 * @param call 请求
	 * @param e 异常信息
	 */
	@Override
	public final void onFailure(Request call, IOException e) {
		// On failure the activate button is restored so the user can submit again.
		activity.restoreActivateButton();
	}
}
