/*
 * Routes VerifyActivity network results by VerifyTag. A Tag_Code response goes to
 * onVerifyCodeResponse; a Tag_Pay response re-enables the pay button and goes to
 * onRechargeResponse. On failure a toast is shown, and then the same tag decides the recovery: the
 * code countdown is stopped and the resend button restored, or the pay button is restored.
 */
package com.peltetia.recharge;

import com.squareup.okhttp.Request;
import com.peltetia.net.ResponseListener;
import com.peltetia.utils.ToastUtil;

import java.io.IOException;

import org.YiDont.peltetia.R;

final class VerifyResponseCallback implements ResponseListener {
	
	private VerifyActivity activity;
	private final VerifyTag tag;
	

	VerifyResponseCallback(VerifyActivity activity, VerifyTag verifyTag) {
		this.activity = activity;
		this.tag = verifyTag;
	}

	@Override
	public final void onResponse(String value) {
		// The tag's ordinal is mapped through the table to case 1 or 2; a tag left at 0 matches no
		// case.
		switch (buildTagOrdinals()[this.tag.ordinal()]) {
		case 1:
			this.activity.onVerifyCodeResponse(value);
			break;
		case 2:
			this.activity.submitButton.setText("确认支付");
			this.activity.submitButton.setClickable(true);
			this.activity.onRechargeResponse(value);
			break;
		}

	}

	@Override
	public final void onFailure(Request request,
			IOException e) {
		String str = "请求网络失败，请检查网络";
		ToastUtil.showToast(this.activity.getApplication(), str, true);
		switch (buildTagOrdinals()[this.tag.ordinal()]) {
		case 1:
        this.activity.countDownTimer.cancel();
        this.activity.submitCodeButton.setText(this.activity.getResources().getString(R.string.user_code_again));
        this.activity.submitCodeButton.setClickable(true);
			break;
		case 2:
			this.activity.submitButton.setText("确认支付");
			this.activity.submitButton.setClickable(true);
			break;
		}
	}

	/**
	 * Shared by all instances and filled on first use.
	 */
	private static int[] tagOrdinals;
	
	private static int[] buildTagOrdinals() 
	{
     int[] arrayOfInt = tagOrdinals;
     if (arrayOfInt != null)
       return arrayOfInt;
     arrayOfInt = new int[VerifyTag.values().length];
     // Each entry is set in its own try, so a missing constant leaves only that slot at 0.
     try {
       arrayOfInt[VerifyTag.Tag_Code.ordinal()] = 1;
       
     } catch (NoSuchFieldError localNoSuchFieldError1) {
     }
     try {
       arrayOfInt[VerifyTag.Tag_Pay.ordinal()] = 2;
       
     } catch (NoSuchFieldError localNoSuchFieldError2) {
     }
     tagOrdinals = arrayOfInt;
     return arrayOfInt;
	}
}
