/*
 * Called by SendEditView for each send click that passes its interval check.
 */
package com.peltetia.view;

/**
 * 点击事件监听接口
 * 
 */
public interface SendListener {
	public void onSendClick();
}
