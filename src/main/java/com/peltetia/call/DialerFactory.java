/*
 * Builds the dialer for a chosen position and shows the settlement and coin dialogs that the
 * dialers share. As a ResponseListener, it also handles the server reply to a CallbackDialer
 * request. On code 100000 it starts the owner's timer with the returned minutes and opens ChenVos
 * with the extra "back" set. Code 100705 opens the coin dialog, codes 100711 and 100710 show the
 * arrears and the settlement dialog, and other codes go to ErrorMessages.showError.
 */
package com.peltetia.call;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.squareup.okhttp.Request;
import com.peltetia.net.ResponseListener;
import com.peltetia.network.ChenVos;
import com.peltetia.utils.ErrorMessages;
import com.peltetia.utils.ToastUtil;
import com.peltetia.view.ConfirmDialog;

import java.io.IOException;

import org.YiDont.peltetia.R;
import org.json.JSONException;
import org.json.JSONObject;

public class DialerFactory implements ResponseListener {

	private CallbackDialer owner;

	DialerFactory(CallbackDialer paramCallbackDialer) {
		this.owner = paramCallbackDialer;
	}

	/**
	 * Positions 0 to 3 give the callback, SIP, mode-choice and local dialers, and any other
	 * position returns null. callbackSelected is cleared first, so only position 0 leaves it true.
	 */
	public static BaseDialer createDialer(Context context, int position) {
		BaseDialer dialer = null;
		CallbackDialer.callbackSelected = false;
		switch (position) {
		case 0:
			dialer = new CallbackDialer(context);
			CallbackDialer.callbackSelected = true;
			break;
		case 1:
			dialer = new SipDialer(context);
			break;
		case 2:
			dialer = new ModeDialer(context);
			break;
		case 3:
			dialer = new LocalDialer(context);
			break;
		}
		return dialer;
	}

	public static void showSettlementDialog(Context context, String time) {
		// A time of "0" shows nothing. Any other value, such as the arrears from a reply, is
		// appended to the prompt text.
		if (!time.equals("0")) {
			final ConfirmDialog dialog = new ConfirmDialog(context,R.style.dialog2);
			dialog.setTitleText("温馨提示");
			dialog.setContentText("尊敬的用户:\n您上次通话，由于异常中断或绑定号码非本机号码等原因\n尚未结算,是否结算" + time);
			dialog.setSaveText("现在结算");
			dialog.setCancelText("稍后再说");
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
			Button positive = dialog.getSaveButton();
			Button negative = dialog.getCancelButton();
			// RechargeClickListener sends the end-call request only for id 1, which is given here
			// to the save button.
			positive.setId(1);
			View.OnClickListener onClick = new RechargeClickListener(dialog, context);
			positive.setOnClickListener(onClick);
			negative.setOnClickListener(onClick);
		}
	}

	public static void showCoinDialog(Context context) {
		final ConfirmDialog cDialog = new ConfirmDialog(context, R.style.dialog2);
		cDialog.setTitleText("温馨提示");
		cDialog.setContentText("您当前金币小于8，不允许拨打!\n是否赚取金币?");
		cDialog.setSaveText("确定");
		cDialog.setCancelText("取消");
		cDialog.setCanceledOnTouchOutside(true);
		cDialog.show();
		Button positive = cDialog.getSaveButton();
		positive.setId(1);
		View.OnClickListener onClick = new DismissClickListener(cDialog);
		positive.setOnClickListener(onClick);
		cDialog.getCancelButton().setOnClickListener(onClick);
	}

	 @Override
	 public final void onResponse(String paramString) {
		    String str = "https--回拨请求数据成功，返回值是===" + paramString;
		    try {
		      // Unlike CallResponseListener, this reply's "items" is a single JSON object, not an
		      // array.
		      JSONObject jsonObject = new JSONObject(paramString);
		      String error = jsonObject.getString("error");
		      if (error.equals(String.valueOf(100000))) {
		        String minute = jsonObject.getJSONObject("items").getString("minute");
		        // An empty or non-numeric minute value throws NumberFormatException, which the
		        // catch below handles as a bad reply: no timer and no call screen.
		        int i = Integer.valueOf(minute).intValue();
		        this.owner.timer.startTimer(i);
		        // Example: minute "0" starts a zero-length timer and shows the short-call toast,
		        // while "2" starts a 2-minute timer with no toast.
		        if ((!TextUtils.isEmpty(minute)) && (Integer.valueOf(minute).intValue() <= 0)) {
		        	ToastUtil.showToast(owner.context, "通话时间小于1分钟",  true);
		        	String minuteLog = "mTime=" + minute;
		        }
		        // Reached only when both the code and the minute parsed, so the call screen never
		        // opens after a bad reply.
		        Intent intent = new Intent(this.owner.context, ChenVos.class);
		        intent.putExtra("back", true);
		        this.owner.context.startActivity(intent);
		        return;
		      }
		      if (error.equals(String.valueOf(100705))) {
		        showCoinDialog(this.owner.context);
		        return;
		      }
		      if ((error.equals(String.valueOf(100711))) || (error.equals(String.valueOf(100710)))) {
		        String arrears = jsonObject.getJSONObject("items").getString("arre");
		        String message = ErrorMessages.lookupMessage(error) + arrears;
		        ToastUtil.showToast(this.owner.context, message, true);
		        owner.showSettlement(arrears);
		        return;
		      }
		      ErrorMessages.showError(this.owner.context, error, true);
		      return;
		    } catch (JSONException | NumberFormatException localJSONException) {
		      localJSONException.printStackTrace();
		    }
		  }

		  @Override
		public final void onFailure(Request request, IOException paramIOException){
			String str = "arg1=" + paramIOException.getMessage();
		
		}
}
