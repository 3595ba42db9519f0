/*
 * Callback for the cover image download started by StartRequester.downloadCover; the cover number
 * it was created with is written to preferences on success, and a failure leaves the old number in
 * place.
 */
package com.peltetia.main;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

/**
 * Saves the cover number only after a successful download.
 */
final class CoverDownloadCallback extends RequestCallBack<File>{

	private StartRequester owner;
	
	private final int coverNum;
	CoverDownloadCallback(final StartRequester owner, final int coverNum) {
		super();
		this.owner = owner;
		this.coverNum = coverNum;
	}

	@Override
	public final void onSuccess(ResponseInfo<File> responseInfo) {
		// Storing the number here, not when the request is made, means a failed download is tried
		// again when the next login reply's number differs from the stored one.
		owner.prefs.setCoverNum(coverNum);
	}

	@Override
	public final void onFailure(HttpException error, String msg) {
	}
}
