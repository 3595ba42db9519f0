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
  
  CallResponseListener(SipDialer paramAbstractSipDialer, String paramString)
  {
    this.owner = paramAbstractSipDialer;
    this.number = paramString;
  }

  @Override
  public final void onSuccess(ResponseInfo<String> paramResponseInfo)
  {
    CharSequence num = this.number;
    try {
      // Unlike the callback reply, items is an array here and the data is read from its first
      // element.
      JSONObject jsonObject = new JSONObject((String)paramResponseInfo.result);
      String error = jsonObject.getString("error");
      if (error.equals(String.valueOf(100000))) {
        String str2 = jsonObject.getJSONArray("items").getJSONObject(0).getString("minute");
        // The timer starts before the short-time check, so a reply with 5 minutes or less still
        // places the call.
        this.owner.timer.startTimer(Integer.valueOf(str2));
        if ((!TextUtils.isEmpty(str2)) && (Integer.valueOf(str2).intValue() <= 5)) {
        	ToastUtil.showToast(this.owner.context, "通话时间小于5分钟", true);
        	String str3 = "mTime=" + str2;
        	CommonUtils.logError("Mika", str3, true);
        }
        // Without a SIP service the timer is already running but no call is placed.
        if(owner.sipService == null){
        	CommonUtils.logError("DireCall", "service null", true);
        	return;
        }
        // Fixed at 1, so the direct makeCallWithOptions branch is the one taken.
        Long local = Long.valueOf(1L);
        if (owner.stripSeparators){
        	// Removes separators such as spaces and dashes, so "138-0000" is sent as "1380000".
        	num = PhoneNumberUtils.stripSeparators((String)num);
        }
        if (TextUtils.isEmpty((String)num)) return;
        if (local.longValue() >= 0L)
          try {
            owner.sipService.makeCallWithOptions((String)num, 1, null);
          } catch (RemoteException localRemoteException) {
            Log.e("DireCall", "Service can't be called to make the call");
          }
        else if (local.longValue() != -1L){
          new CallHandlerPlugin(owner.context).loadFrom(local, (String)num, new SipLoadListener(owner));
        }
        return;
      }
      if (error.equals(String.valueOf(100705))) {
        DialerFactory.showCoinDialog(owner.context);
        return;
      }
      // Arrears codes: the amount in arre is shown and offered for settlement. Other error codes
      // are not reported here.
      if ((error.equals(String.valueOf(100711))) || (error.equals(String.valueOf(100702)))) {
          String str4 = jsonObject.getJSONArray("items").getJSONObject(0).getString("arre");
          CharSequence str5 = ErrorMessages.lookupMessage(error) + str4;
          ToastUtil.showToast(this.owner.context, (String)str5, true);
          this.owner.showSettlement(str4);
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
