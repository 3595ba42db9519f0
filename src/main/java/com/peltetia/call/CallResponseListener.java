/*
 * Handles the server reply to the SIP call request sent by SipDialer.startSipCall. On code 100000
 * it starts the owner's call timer with the returned minutes and places the call through the
 * owner's ISipService. Code 100705 opens the coin dialog, and codes 100711 and 100702 show the
 * arrears and the settlement dialog. Any other code, or a malformed reply, ends without a call.
 */
package com.peltetia.call;

import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.os.RemoteException;

import com.normetix.utils.CallHandlerPlugin;
import com.normetix.utils.Log;
import com.peltetia.utils.CommonUtils;
import com.peltetia.utils.ErrorMessages;
import com.peltetia.utils.PostResultListener;
import com.peltetia.utils.ToastUtil;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

final class CallResponseListener implements PostResultListener {
  
  CallResponseListener(SipDialer owner, String number)
  {
    this.owner = owner;
    this.number = number;
  }

  @Override
  public final void onSuccess(ResponseInfo<String> paramResponseInfo)
  {
    String num = this.number;
    try {
      // The reply is a JSON object with a string "error" code and an "items" array whose first
      // element carries "minute" or "arre".
      JSONObject jsonObject = new JSONObject(paramResponseInfo.result);
      String error = jsonObject.getString("error");
      if (error.equals(String.valueOf(100000))) {
        String minute = jsonObject.getJSONArray("items").getJSONObject(0).getString("minute");
        // Integer.valueOf throws NumberFormatException on an empty or non-numeric minute. The
        // catch below absorbs it, so neither the timer nor the call starts.
        this.owner.timer.startTimer(Integer.valueOf(minute));
        // Example: minute "3" starts a 3-minute timer and, being at most 5, also shows the warning
        // toast and logs "mTime=3".
        if ((!TextUtils.isEmpty(minute)) && (Integer.valueOf(minute).intValue() <= 5)) {
        	ToastUtil.showToast(this.owner.context, "通话时间小于5分钟", true);
        	String minuteLog = "mTime=" + minute;
        	CommonUtils.logError("Mika", minuteLog, true);
        }
        if(owner.sipService == null){
        	CommonUtils.logError("DireCall", "service null", true);
        	return;
        }
        Long accountId = Long.valueOf(1L);
        // stripSeparators is true by default in SipDialer, so "555-0100" is dialled as "5550100".
        if (owner.stripSeparators){
        	num = PhoneNumberUtils.stripSeparators(num);
        }
        if (TextUtils.isEmpty(num)) return;
        if (accountId.longValue() >= 0L)
          try {
            // makeCallWithOptions is a remote call; if it fails, the failure is only logged.
            owner.sipService.makeCallWithOptions(num, 1, null);
          } catch (RemoteException localRemoteException) {
            Log.e("DireCall", "Service can't be called to make the call");
          }
        else if (accountId.longValue() != -1L){
          new CallHandlerPlugin(owner.context).loadFrom(accountId, num, new SipLoadListener(owner));
        }
        return;
      }
      if (error.equals(String.valueOf(100705))) {
        DialerFactory.showCoinDialog(owner.context);
        return;
      }
      if ((error.equals(String.valueOf(100711))) || (error.equals(String.valueOf(100702)))) {
          String arrears = jsonObject.getJSONArray("items").getJSONObject(0).getString("arre");
          // The toast text is the looked-up message for the code followed by the raw arrears
          // value, and that same value goes to showSettlement.
          String message = ErrorMessages.lookupMessage(error) + arrears;
          ToastUtil.showToast(this.owner.context, message, true);
          this.owner.showSettlement(arrears);
          return;
      }
    } catch (JSONException | NumberFormatException localJSONException) {
      localJSONException.printStackTrace(); 
    }
  }
 //失败
  @Override
  public final void onFailure(String paramString){ 
    CommonUtils.logError("Mika", "arg1=" + paramString, true);}

	private SipDialer owner;
	private final String number;
}
