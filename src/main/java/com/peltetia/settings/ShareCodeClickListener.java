/*
 * Dispatches debounced clicks on the share-code screen by view id: the top-right button shares,
 * the help view opens a help dialog, the copy button copies the user's code, and the submit button
 * validates and sends an entered code. The activity's prefs, context and codeEdit are read
 * directly.
 */
package com.peltetia.settings;

import android.text.TextUtils;
import android.view.View;

import com.peltetia.bean.UserInfo;
import com.peltetia.utils.CommonUtils;
import com.peltetia.utils.DebouncedClickListener;
import com.peltetia.utils.ToastUtil;

import org.YiDont.peltetia.R;

/**
 * 邀请码点击监听器
 */
final class ShareCodeClickListener extends DebouncedClickListener {

	private ShareCodeActivity activity;
	
	/**
	 * 构造函数
	 * 
	 * @param activity 邀请码界面
	 */
	public ShareCodeClickListener(ShareCodeActivity activity, int interval) {
		// Clicks within 500 ms of the last one are ignored; interval is not used.
		super(500);
		this.activity = activity;
	}

	/**
	 * 点击后的触发的方法
	 * 
	 * @param view 视图
	 */
	@Override
	public final void onDebouncedClick(View view) {
		switch (view.getId()) {
		case R.id.top_right:	// 右上角按钮
			ShareCodeActivity.shareToFriends(activity, activity.context);
			break;
		case R.id.share_code_help:	// 邀请码使用说明
			ShareCodeActivity.showShareHelpDialog(activity);
			break;
		case R.id.share_code_copy:	// 复制邀请码
			// Copying needs both a stored login phone and user info with a non-empty share code;
			// each missing piece gives its own toast.
			if (!TextUtils.isEmpty(activity.prefs.getLogPhone())) {
				UserInfo userInfo = activity.prefs.getUserInfo();
				if (userInfo != null && !TextUtils.isEmpty(userInfo.getSharecode())) {
					CommonUtils.copyToClipboard(activity.context, userInfo.getSharecode());
					ToastUtil.showToast(activity.context, "已复制邀请码", true);
				} else {
					ToastUtil.showToast(activity.context, "没有邀请码", true);
				}
			} else {
				ToastUtil.showToast(activity.context, "请先登录", true);
			}
			break;
		case R.id.share_code_submit:	// 提交邀请码
			String shareCode = activity.codeEdit.getText().toString();
			// Checks run in order (login, then empty code, then network), so only the first
			// failing one is reported. When all pass, the activating state is shown before the
			// request is sent.
			if (TextUtils.isEmpty(activity.prefs.getLogPhone())) {
				ToastUtil.showToast(activity.context, "请先登录", true);
			} else if (TextUtils.isEmpty(shareCode)) {
				ToastUtil.showToast(activity.context, "邀请码不能为空！", true);
			} else if (!CommonUtils.isNetworkConnected(activity.context)) {
				ToastUtil.showToast(activity.context, "请连接网络！", true);
			} else {
				ShareCodeActivity.showActivating(activity);
				ShareCodeActivity.requestActivate(activity, shareCode);
			}
			break;
		}
	}
}
