/*
 * Handles the message and call buttons on one phone number row of the detail screen. The message
 * button opens SmsSendNew with the number in a MsgBean. The call button first requires a logged-in
 * phone stored in the "system" preferences and sends the user to the login screen otherwise. Only
 * after that check does it call through the detail screen.
 */
package com.peltetia.contact;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.peltetia.bean.MsgBean;
import com.peltetia.login.MainLoginActivity;
import com.peltetia.sms.SmsSendNew;
import com.peltetia.utils.AppPreferences;
import com.peltetia.utils.ToastUtil;

import org.YiDont.peltetia.R;

/**
 * 电话号码条目的操作Button点击事件监听器
 */
final class PhoneActionClickListener implements View.OnClickListener {

	/**
	 * 当前联系人详细界面的实例
	 */
	private ContactDetail detail;
	
	/**
	 * 此条目所指向的电话号码
	 */
	private String phoneNumber;

	/**
	 * 构造函数
	 * @param detail 当前联系人详细界面的实例
	 * @param phoneNumber 此条目所指向的电话号码
	 */
	public PhoneActionClickListener(ContactDetail detail, String phoneNumber) {
		this.detail = detail;
		this.phoneNumber = phoneNumber;
	}

	/**
	 * Button的点击事件处理函数
	 * 拨打电话或者给电话号码发短信
	 */
	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.contact_phone_number_msg_send:
			final Intent intent = new Intent();
			intent.setClass(detail.context, SmsSendNew.class);
			final MsgBean msgBean = new MsgBean();
			msgBean.setPhone(phoneNumber);
			intent.putExtra("msgBean", msgBean);
			detail.context.startActivity(intent);
			break;
		case R.id.contact_phone_number_call_phone:
			final String logPhone = new AppPreferences(detail.context, "system").getLogPhone();
			// A null or empty logPhone means no login; the login screen opens with tag "login" and
			// no call is placed.
			if ((logPhone == null) || (logPhone.equals(""))) {
				ToastUtil.showToast(detail.context, "请先登录帐号 ", true);
				final Intent loginIntent = new Intent(detail.context, MainLoginActivity.class);
				loginIntent.putExtra("tag", "login");
				detail.startActivity(loginIntent);
				return;
			}
			final String phoneNumStr = phoneNumber.toString();
			// An empty number only shows a toast and places no call.
			if (phoneNumStr.equals("")) {
				ToastUtil.showToast(detail.context, "不能为空", true);
			} else {
				// Calls the number through the detail screen.
				detail.callNumber(phoneNumStr);
				Log.i("DevLog", phoneNumStr);
			}
			break;
		default:
			break;
		}
	}
}
