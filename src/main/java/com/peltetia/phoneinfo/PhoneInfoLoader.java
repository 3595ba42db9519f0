/*
 * Background Runnable for PhoneInfo. It queries the call records for the screen's DialBean through
 * the CallLogLoader singleton and stores them in PhoneInfo.dialBeans. It then posts message 1 with
 * that list to the screen's handler when any exist, or an empty message 2 when the result is null
 * or empty.
 */
package com.peltetia.phoneinfo;

import android.os.Message;

/**
 * 异步加载联系人通话记录的后台线程
 */
final class PhoneInfoLoader implements Runnable {

	PhoneInfoLoader(PhoneInfo phoneInfo) {
		this.phoneInfo = phoneInfo;
	}
	private PhoneInfo phoneInfo;
	@Override
	public final void run() {


		phoneInfo.dialBeans = com.peltetia.data.local.CallLogLoader.getInstance(phoneInfo.context)
				.queryRecords(phoneInfo.dialBean);
		if (phoneInfo.dialBeans != null && phoneInfo.dialBeans.size() > 0) {
			// 指示目前通话记录存在
			Message msg = new Message();
			msg.what = 1;
			msg.obj = phoneInfo.dialBeans;
			phoneInfo.handler.sendMessage(msg);
		} else {
			// 指示目前不存在通话记录
			phoneInfo.handler.sendEmptyMessage(2);
		}
	}
}
