/*
 * Reply listener for the request ChenVos posts; success and failure both call the activity's
 * getBaseContext and ToastUtil.doNothing and then discard the result.
 */
package com.peltetia.network;

import com.peltetia.utils.PostResultListener;
import com.peltetia.utils.ToastUtil;
import com.lidroid.xutils.http.ResponseInfo;

final class VosRequestListener implements PostResultListener {

	private ChenVos activity;
	
	VosRequestListener(final ChenVos activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(final ResponseInfo<String> responseInfo) {
		activity.getBaseContext();
		ToastUtil.doNothing();
	}

	@Override
	public final void onFailure(final String error) {
		
		activity.getBaseContext();
		ToastUtil.doNothing();
	}

}
