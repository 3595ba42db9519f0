/*
 * Receives the outcome of a SignedPostSender request, passed on by PostCallback.
 */
package com.peltetia.utils;

import com.lidroid.xutils.http.ResponseInfo;

/**
 * 用于处理网络请求结果
 * 
 * 
 */
public interface PostResultListener {
	public void onSuccess( ResponseInfo<String> responseInfo);

	public void onFailure( String message);
}
