/*
 * Handles the settlement reply from CallSettlement. The JSON body must contain an "error" code and
 * an "items" object with an "arre" value. Code 100000 counts as success: it shows a toast with the
 * deducted minutes unless "arre" is "0", and broadcasts a balance refresh. Any other code goes to
 * ErrorMessages, while malformed JSON or a missing key shows a support toast. A network failure
 * shows nothing.
 */
package com.peltetia.call;

import android.content.Intent;

import com.squareup.okhttp.Request;
import com.peltetia.net.ResponseListener;
import com.peltetia.utils.ErrorMessages;
import com.peltetia.utils.ToastUtil;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

final class SettlementCallback implements ResponseListener {
	
	private CallSettlement owner;
	
	SettlementCallback(CallSettlement cs){
		owner = cs;
	}

	@Override
	public void onFailure(Request request, IOException e) {
		String string = "arg1=" + e.getMessage();
	}

	@Override
	public void onResponse(String response) {
		String msgString = "https--结算挂断请求数据成功，返回值是===" + response;
		
		
		try {
            JSONObject jsonObject = new JSONObject(response);
            // getString and getJSONObject throw JSONException when a key is missing, which sends
            // the flow to the catch below.
            String errorno = jsonObject.getString("error");//ERR_NO
            JSONObject object = jsonObject.getJSONObject("items");
            
            String mString = object.getString("arre");
            
            // The code is compared as text, so the server must send exactly "100000".
            if (errorno.equals(String.valueOf(100000))) {
            	if (!mString.equals("0")) {
    				ToastUtil.showToast(owner.context,"结算成功,已扣"+mString+"分钟",true);
				}
                Intent intent = new Intent("org.yidont.gold_action");// 发送广播,刷新余额
                // Receivers of this action can read the "ref" extra, here 3332, to tell what sent
                // the broadcast.
                intent.putExtra("ref", 3332);
                owner.context.sendBroadcast(intent);// 发送广播刷新账户余额
            } else {
                // 请求失败弹出提示
                ErrorMessages.showError(owner.context, errorno, true);
            }
        } catch (JSONException e) {
           ToastUtil.showToast(owner.context,"结算出现异常，联系客服",true);
            e.printStackTrace();
        }
		
		
	}

	

}
