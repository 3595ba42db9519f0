/*
 * Shows a crash notice as a long toast from a new thread, preparing and running that thread's own
 * Looper so the toast can be posted off the crashed thread.
 */
package com.peltetia.utils;

import android.os.Looper;

final class CrashDialogThread extends Thread {
	private CrashHandler crashHandler;

	CrashDialogThread(CrashHandler crashHandler) {
		this.crashHandler = crashHandler;
	}

	@Override
	public final void run() {
		Looper.prepare();
		ToastUtil.showToast(crashHandler.context, "很抱歉，程序出现异常，即将退出。", true);
		Looper.loop();
	}

}
