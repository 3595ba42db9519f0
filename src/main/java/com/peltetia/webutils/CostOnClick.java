/*
 * JavaScript bridge: showToast takes a comma-separated string whose first field is a phone number
 * and third a gold cost, validates the number, saves the string to the "product" preferences and
 * requests the member profile while a progress dialog shows. The response handler dismisses the
 * dialog and compares the cost with the user's gold to open VerifyActivity or show a toast. The
 * package-visible fields result, phone, gold, mShare and mContext are also used by ResultHandler.
 */
package com.peltetia.webutils;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.squareup.okhttp.Request;
import com.peltetia.bean.UserInfo;
import com.peltetia.net.ApiClient;
import com.peltetia.net.ResponseListener;
import com.peltetia.recharge.VerifyActivity;
import com.peltetia.utils.AppPreferences;
import com.peltetia.utils.ErrorMessages;
import com.peltetia.utils.ServerUrls;
import com.peltetia.utils.ToastUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 话费链接事件
 */
@SuppressLint("HandlerLeak")
public class CostOnClick {
	
	/**
	 * Modal dialog shown before the request and dismissed on both the failure and response paths.
	 */
	ProgressDialog pd;
	Context mContext;
	AppPreferences mShare;
	private UserInfo userInfo = new UserInfo();
	private String[] lInformation;
	/**
	 * Package-visible so ResultHandler can read result and write phone.
	 */
	String result,phone;
    String gold = "0";
	
	Handler resultHandler = new ResultHandler(this);
	
	public CostOnClick(Context context) {
		super();
		mContext = context;
		mShare = new AppPreferences(mContext, "product");
	}

	@JavascriptInterface
	public void showToast(String str) {
		if (str.length() == 0) {
			ToastUtil.showToast(mContext, "获取数据失败，请重新提交", true);
		} else {
			// Index 0 is the phone number checked here, index 2 the gold cost read later;
			// "13000000000,x,50" passes with cost 50.
			lInformation = str.split(",");
			if (!isPhoneNumberValid(lInformation[0])) {
				ToastUtil.showToast(mContext, "请输入正确的手机号码", true);
			} else {
				// Saved because the cost is reread from preferences when the asynchronous response
				// arrives.
				mShare.setCostMessage(str);
				pd = ProgressDialog.show(mContext, null, "正在获取数据 ，请稍候！", true,
						false);
				requestData();
			}
		}
	}
	/**
	 * 请求个人中心数据
	 */
	private void requestData() {
		AppPreferences sharedSys = new AppPreferences(mContext,
				"system");
		String url = ServerUrls.getMemberUrl();
		HashMap<String, String> params = new HashMap<>();
		params.put("act", "personalinfo");
		params.put("sign", sharedSys.getSign());
		params.put("logphone", sharedSys.getLogPhone());
		ApiClient.getInstance().sendRequest(params, url,
				new ResponseListener() {
					
					@Override
					public void onResponse(String result) {
						// 100000为成功
						handleProfileResponse(result);
					}
					@Override
					public void onFailure(Request request, IOException e) {
						ToastUtil.showToast(mContext, "请求网络失败，请检查网络",true);
						if(pd != null && pd.isShowing()){
							pd.dismiss();
						}
					}
				});
	}
	
	/**
	 * Error "100000" means success; items becomes a UserInfo via Gson. With cost 50: gold 80 and a
	 * non-empty phone opens VerifyActivity; gold 30 with an empty phone or with a phone each shows
	 * its own toast; gold 80 with an empty phone does nothing. Other error codes go to
	 * ErrorMessages.
	 */
	final void handleProfileResponse(String result){
		if(pd != null && pd.isShowing()){
			pd.dismiss();
		}
		JSONObject jOb;
		try {
			jOb = new JSONObject(result);
			String error = jOb.getString("error");
			if (error.equals(String.valueOf(100000))) {
				String item = jOb.getString("items");
				Gson gson = new Gson(); 
				userInfo  = gson.fromJson(item, UserInfo.class);
				int mgoid = Integer.valueOf(mShare.getCostMessage().split(",")[2]);
				if (mgoid <= Integer.valueOf(userInfo.getGold())&& userInfo.getPhone().length() > 0) {
					Intent intent = new Intent();
					intent.setClass(mContext, VerifyActivity.class);
					mContext.startActivity(intent);
				} else if (mgoid <= Integer.valueOf(userInfo.getGold())
						&& TextUtils.isEmpty(userInfo.getPhone())) {

				} else if (mgoid > Integer.valueOf(userInfo.getGold())
						&& TextUtils.isEmpty(userInfo.getPhone())) {
					ToastUtil.showToast(mContext, "没有登录", true);
				} else if (mgoid > Integer.valueOf(userInfo.getGold())) {
					ToastUtil.showToast(mContext, "金币不够", true);
				}
			} else {
				ErrorMessages.showError(mContext, error, true);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 手机号码验证，带手机区号验证
	 */
	public static boolean isPhoneNumberValid(String phoneNumber) {
		boolean isValid = false;
		// Compiles the pattern on every call and requires the whole string to match one
		// alternative, such as 13, 15 or 18 followed by nine more digits, e.g. 13000000000.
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
