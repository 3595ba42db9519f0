package com.peltetia.main;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

/**
 * Saves the cover number only after a successful download. The requestType field holds that cover
 * number.
 */
final class CoverDownloadCallback extends RequestCallBack<File>{

	private StartRequester owner;
	
	private final int requestType;
	CoverDownloadCallback(final StartRequester owner, final int requestType) {
		super();
		this.owner = owner;
		this.requestType = requestType;
	}

	@Override
	public final void onSuccess(ResponseInfo<File> responseInfo) {
		owner.prefs.setCoverNum(requestType);
	}

	@Override
	public final void onFailure(HttpException error, String msg) {
	}
}
