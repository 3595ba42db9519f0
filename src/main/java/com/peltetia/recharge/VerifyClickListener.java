/*
 * Routes debounced clicks on the verify screen by view id. The close layout asks before leaving
 * only when VerifyActivity reports pending time and is not busy. Submit needs a non-empty code and
 * a network, then locks its button and sends the pay request. The code button needs a network,
 * then locks itself, starts the countdown and requests a code.
 */
package com.peltetia.recharge;

import android.text.TextUtils;
import android.view.View;

import com.peltetia.utils.CommonUtils;
import com.peltetia.utils.DebouncedClickListener;
import com.peltetia.utils.ToastUtil;

import org.YiDont.peltetia.R;

final class VerifyClickListener extends DebouncedClickListener {

	private VerifyActivity activity;

	public VerifyClickListener(VerifyActivity activity, int interval) {
		super(interval);
		this.activity = activity;
	}

	@Override
	public final void onDebouncedClick(View view) {
		switch (view.getId()) {

		case R.id.download_layout1:
			if (VerifyActivity.getPendingTime(activity) > 0 && !activity.busy) {
				activity.showExitDialog();
			} else {
				activity.finish();
			}
			break;

		case R.id.verify_submit:
			if (TextUtils.isEmpty(activity.codeInput.getText().toString())) {
				ToastUtil.showToast(activity.context, "请输入验证码", true);
			} else {
				if (CommonUtils.isNetworkConnected(activity.context)) {
					// Disabling the button before sending keeps a second pay request from starting
					// while this one runs.
					activity.submitButton.setText("进行中...");
					activity.submitButton.setClickable(false);
					VerifyActivity.sendRequest(activity, VerifyTag.Tag_Pay);
				} else {
					ToastUtil.showToast(activity.context, "请连接网络", true);
				}
			}
			break;

		case R.id.verify_submit_code:
			if (CommonUtils.isNetworkConnected(activity.context)) {
				activity.submitCodeButton.setClickable(false);
				activity.countDownTimer.start();
				VerifyActivity.sendRequest(activity, VerifyTag.Tag_Code);
			} else {
				ToastUtil.showToast(activity.context, "请连接网络", true);
			}
			break;
		}
	}

}
