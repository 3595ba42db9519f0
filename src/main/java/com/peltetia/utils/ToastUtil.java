/*
 * Keeps one static Toast so that each new message cancels the one showing instead of queueing
 * behind it; both methods replace that shared reference.
 */
package com.peltetia.utils;

import android.content.Context;
import android.widget.Toast;

import org.YiDont.peltetia.R;

public final class ToastUtil {
	private static Toast toast = null;

	public static void doNothing() {
	}

	/**
	 * 显示Toast消息，取消上一条
	 * 
	 * @param context
	 *            显示所在的context
	 * @param info
	 *            显示的消息
	 * @param debug
	 *            为false时不显示
	 */
	public static void showToast(final Context context, final CharSequence info, final boolean debug) {
		if (debug) {
			// The first call has nothing to cancel. Later calls cancel the previous toast,
			// including one created by showExitToast.
			if (toast == null) {
				toast = Toast.makeText(context, info, Toast.LENGTH_SHORT);
				toast.show();
			} else {
				toast.cancel();
				toast = Toast.makeText(context, info, Toast.LENGTH_SHORT);
				toast.show();
			}
		}
	}

	/**
	 * 显示退出提示，取消上一条
	 * 
	 * @param context
	 *            显示所在的context
	 * @param info
	 *            未使用，总是显示退出提示
	 * @param debug
	 *            未使用
	 */
	public static void showExitToast(final Context context, final int info, final boolean debug) {
		if (toast == null) {
			// Shows the app_exit string resource in every case.
			toast = Toast.makeText(context, R.string.app_exit,Toast.LENGTH_SHORT);
			toast.show();
		} else {
			toast.cancel();
			toast = Toast.makeText(context, R.string.app_exit,Toast.LENGTH_SHORT);
			toast.show();
		}
	}

}
