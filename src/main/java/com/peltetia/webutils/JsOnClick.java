/*
 * JavaScript bridge that gives the page the device IMEI and the logged-in phone from the "system"
 * preferences, sends a broadcast with ref 3332, and gates recharge. recharge expects a
 * comma-separated string with the phone number first and the gold cost third, and opens
 * VerifyActivity only after each check passes.
 */
package com.peltetia.webutils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.peltetia.bean.UserInfo;
import com.peltetia.recharge.VerifyActivity;
import com.peltetia.utils.AppPreferences;
import com.peltetia.utils.CommonUtils;
import com.peltetia.utils.PhoneUtils;
import com.peltetia.utils.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Android和Js交互客户端
 */
public class JsOnClick {
	
	private Context mContext;
	private AppPreferences sharedSys;
	
	public JsOnClick(Context context) {
		super();
		this.mContext = context;
		sharedSys = new AppPreferences(mContext, "system");
	}
	
	@JavascriptInterface
	public String getPhoneImei(){
        String imei = PhoneUtils.getImei(mContext.getApplicationContext());
        return imei;
	}
	
	@JavascriptInterface
	public String getLogPhone() {
		return sharedSys.getLogPhone();
	}
	
	@JavascriptInterface
	public void requestInfo(){
		Intent intent = new Intent("org.yidont.gold_action");
		intent.putExtra("ref",
				3332);// 更新金币
		mContext.sendBroadcast(intent);
	}
	
	@JavascriptInterface
	public void recharge(String str) {
		String[] lInformation;//记录所有重要的信息
		if (str.length() == 0) {
			ToastUtil.showToast(mContext, "获取数据失败，请重新提交", true);
		} else {
			lInformation = str.split(",");
			if (!isPhoneNumberValid(lInformation[0])) {
				ToastUtil.showToast(mContext, "请输入正确的手机号码", true);
			} else {
				// Checks run in order: stored user info, network, logged-in phone; a null user
				// info ends with no message.
				UserInfo userInfo = sharedSys.getUserInfo();
				if (userInfo != null) {
					if (!CommonUtils.isNetworkConnected(mContext)) {
						ToastUtil.showToast(mContext, "请连接网络", true);
					} else if (TextUtils.isEmpty(getLogPhone())) {
						ToastUtil.showToast(mContext, "请先登录", true);
					} else {
						// An empty gold value ends the chain with no message.
						if (!TextUtils.isEmpty(userInfo.getGold())) {
							int userGold = Integer.valueOf(userInfo.getGold());
							// Needs positive gold at least the cost: gold 100, cost 100 opens
							// VerifyActivity with the whole string as billInfo; gold 40, cost 100
							// shows a toast; gold 0, cost 0 does nothing.
							if (userGold > 0 && userGold >= Integer.valueOf(lInformation[2])) {
								Intent intent = new Intent();
								intent.setClass(mContext, VerifyActivity.class);
								intent.putExtra("billInfo", str);
								mContext.startActivity(intent);
							} else if (userGold < Integer.valueOf(lInformation[2])) {
								ToastUtil.showToast(mContext, "金币数不够",true);
							}
						}
					}
				}
			}
		}
	}
	/**
	 * 手机号码验证，带手机区号验证
	 */
	public static boolean isPhoneNumberValid(String phoneNumber) {
		boolean isValid = false;
		String expression = "((^(13|15|18)[0-9]{9}$)|(^0[1,2]{1}\\d{1}-?\\d{8}$)|(^0[3-9] {1}\\d{2}-?\\d{7,8}$)|(^0[1,2]{1}\\d{1}-?\\d{8}-(\\d{1,4})$)|(^0[3-9]{1}\\d{2}-? \\d{7,8}-(\\d{1,4})$))";
		CharSequence inputStr = phoneNumber;
		Pattern pattern = Pattern.compile(expression);
		Matcher matcher = pattern.matcher(inputStr);
		if (matcher.matches()) {
			isValid = true;
		}
		return isValid;
	}
	
}
