package com.peltetia.settings;

import android.view.View;

import com.peltetia.view.ConfirmDialog;

/**
 * 点击后关闭对话框的监听器
 */
final class CloseClickListener implements View.OnClickListener {

	/**
	 * The activity argument is not stored; dismissing needs only the dialog.
	 */
	private final ConfirmDialog dialog;

	/**
	 * 构造函数
	 * 
	 * @param activity 邀请码界面
	 * @param dialog 对话框
	 */
	CloseClickListener(ShareCodeActivity activity, ConfirmDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * 点击后的触发的方法
	 * 
	 * @param view 视图
	 */
	@Override
	public final void onClick(View view) {
		// Closes the dialog with no further action.
		dialog.dismiss();
	}
}
