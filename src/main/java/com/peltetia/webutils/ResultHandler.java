/*
 * Handler acting for a CostOnClick: what 1 parses the owner's result JSON, copies phone and gold
 * from the items array into the owner, then compares the saved cost with that gold to open
 * VerifyActivity or show a toast. what 2 shows the error code in message.obj; other codes do
 * nothing.
 */
package com.peltetia.webutils;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.peltetia.recharge.VerifyActivity;
import com.peltetia.utils.ErrorMessages;
import com.peltetia.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ResultHandler extends Handler {
	
	final CostOnClick owner;

	ResultHandler(CostOnClick costonclick) {
		// The no-argument Handler binds to the looper of the thread that creates it, here the
		// thread constructing CostOnClick.
		super();
		owner = costonclick;
	}


	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		if (message.what == 0) {
		} else if (message.what == 1) {
			try {
				JSONObject jOb = new JSONObject(owner.result);
				String item = jOb.getString("items");
				JSONArray array = new JSONArray(item);
				// Each element overwrites the owner's fields, so the last element's values win.
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					if (obj.getString("phone").equals("")) {
						owner.phone = "-1";
					} else {
						owner.phone = obj.getString("phone");
					}
					// An empty gold keeps the previous value, which starts as "0".
					if (!obj.getString("gold").equals("")) {
						owner.gold = obj.getString("gold");
					}
					if (!obj.getString("uid").equals("")) {
						obj.getString("uid").toString();
					}
				}
				int mgoid = Integer.valueOf(owner.mShare.getCostMessage().split(",")[2]);
				if (mgoid <= Integer.valueOf(owner.gold)&& owner.phone.length() > 0) {
					Intent intent = new Intent();
					intent.setClass(owner.mContext, VerifyActivity.class);
					owner.mContext.startActivity(intent);
				} else if (mgoid <= Integer.valueOf(owner.gold)
						&& owner.phone.length() == 0) {

				} else if (mgoid > Integer.valueOf(owner.gold)
						&& owner.phone.length() == 0) {
					ToastUtil.showToast(owner.mContext, "金币不够和手机号码没有绑定", true);
				} else if (mgoid > Integer.valueOf(owner.gold)) {
					ToastUtil.showToast(owner.mContext, "金币不够，去下载其他的应用吧，赚取积分", true);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (message.what == 2) {
			ErrorMessages.showError(owner.mContext, (String) message.obj, true);
		}
	}
}
