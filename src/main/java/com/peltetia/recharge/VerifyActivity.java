/*
 * Second step of a recharge. The billInfo extra is split on commas, and indexes 0 to 3 feed the
 * phone_num, money, gold and yinyung_code parameters. A Tag_Code request sends the gold; when the
 * reply's error is 100000 it starts the countdown and stores the returned orderid. A Tag_Pay
 * request sends the typed code, with that orderId as recharge_id. When its error is 100000 or
 * 100507 it opens CostSuccess and broadcasts a gold change. A 100501 reply to either request
 * returns to ReChargeActivity, so a code request must succeed before paying.
 */
package com.peltetia.recharge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.peltetia.base.BaseActivity;
import com.peltetia.net.ApiClient;
import com.peltetia.utils.AppPreferences;
import com.peltetia.utils.CallManager;
import com.peltetia.utils.ErrorMessages;
import com.peltetia.utils.ServerUrls;
import com.peltetia.utils.ToastUtil;
import com.peltetia.view.ConfirmDialog;
import com.peltetia.view.TopLayout;

import java.util.HashMap;

import org.YiDont.peltetia.R;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests a verification code and confirms the recharge payment.
 */
public class VerifyActivity extends BaseActivity{
	/**
	 * Needs at least four entries: Tag_Code reads index 2 and Tag_Pay reads indexes 0 to 3. With
	 * fewer entries the array access throws.
	 */
	String[] billInfoParts;
	TextView submitButton;
	AppPreferences prefs;
	Context context;

	/**
	 * onKeyDown shows the exit dialog only while this is above 0 and busy is false.
	 */
	private long pendingTime = 0;
	EditText codeInput;
	TextView submitCodeButton;
	/**
	 * Set from items.orderid in a code reply; it stays null until then and is sent as recharge_id.
	 */
	String orderId;
	CodeCountDownTimer countDownTimer;
	/**
	 * Boxed flag initialised to false; onKeyDown unboxes it, so it must never be set to null.
	 */
	Boolean busy=false;

	static long getPendingTime(VerifyActivity activity) {
		return 0L;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.activity_verify_main);
		context = getBaseContext();
		new AppPreferences(this, "product");
		prefs = new AppPreferences(this, "system");

		Intent intent = getIntent();
		String billInfo = intent.getStringExtra("billInfo");
		// getStringExtra returns null when the extra is absent, so the caller must supply billInfo
		// or split throws here.
		billInfoParts = billInfo.split(",");

		TopLayout topLayout = (TopLayout) findViewById(R.id.cost_toplayout);
		topLayout.setTitle("\u83b7\u53d6\u9a8c\u8bc1\u7801", false);

		countDownTimer = new CodeCountDownTimer(this, 90000L, 1000L);

		topLayout.setDownloadClickListener(new VerifyClickListener(this,500));

		submitCodeButton = (TextView) findViewById(R.id.verify_submit_code);
		submitCodeButton.setOnClickListener(new VerifyClickListener(this,700));
		codeInput = (EditText) findViewById(R.id.verify_edit_code);
		
        CallManager.setHintText(codeInput, 14, getResources().getString(R.string.user_code_hint));

		submitButton = (TextView) findViewById(R.id.verify_submit);
		submitButton.setOnClickListener(new VerifyClickListener(this,700));

	}

	/**
	 * Sends the verification code request or the payment request.
	 */
	static void sendRequest(VerifyActivity activity, VerifyTag tag) {
		// Any tag other than Tag_Code and Tag_Pay sends an empty parameter map.
		String url = ServerUrls.getRechargeUrl();
		HashMap<String, String> map = new HashMap<String, String>();
		switch (tag) {
		case Tag_Code:
			map.put("act", "check");
			map.put("sign", activity.prefs.getSign());
			map.put("logphone", activity.prefs.getLogPhone());
			map.put("gold", activity.billInfoParts[2]);
			break;
		case Tag_Pay:
			map.put("act", "recharge");
			map.put("phone_num", activity.billInfoParts[0]);
			map.put("money", activity.billInfoParts[1]);
			map.put("gold", activity.billInfoParts[2]);
			// The code is read from the input at send time and is not checked here, so an empty
			// field is sent as an empty string.
			map.put("yzcode", activity.codeInput.getText().toString());
			map.put("yinyung_code", activity.billInfoParts[3]);
			map.put("recharge_id", activity.orderId);
			map.put("sign", activity.prefs.getSign());
			map.put("logphone", activity.prefs.getLogPhone());
			break;
		default:
			break;
		}
		ApiClient.getInstance().sendRequest(map, url, new VerifyResponseCallback(activity, tag));
	}
	
	/**
	 * Goes back to the recharge screen.
	 */
	private void returnToRecharge() {
		// The LOCK extra is set to true, and finish removes this screen from the back stack.
		Intent intent = new Intent();
		intent.setClass(getBaseContext(), ReChargeActivity.class);
		intent.putExtra("LOCK", true);
		startActivity(intent);
		finish();
	}

	/**
	 * Handles the response of the verification code request.
	 */
	public final void onVerifyCodeResponse(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			String err = jsonObject.getString("error");
			
			if (err.equals(String.valueOf(100000))) {
				// The countdown starts before items is parsed. If items or orderid is missing, the
				// JSONException leaves the timer running and orderId unchanged.
				countDownTimer.start();
				JSONObject items = jsonObject.getJSONObject("items");
				orderId = items.getString("orderid");
				ToastUtil.showToast(getBaseContext(), "\u83b7\u53d6\u9a8c\u8bc1\u7801\u6210\u529f", true);
				submitCodeButton.setText(getResources().getString(R.string.user_code_default));
			}
			else if (err.equals(String.valueOf(100501))) {
				// finish does not stop execution, so the lines after it still cancel the timer and
				// reset the button on this finishing instance.
				returnToRecharge();
				countDownTimer.cancel();
				submitCodeButton.setText(getResources().getString(R.string.user_code_default));
				submitCodeButton.setClickable(true);
			}
			else {
				// Any other code cancels the countdown, switches the button to the retry text,
				// re-enables it and shows the error.
				countDownTimer.cancel();
				submitCodeButton.setText(getResources().getString(R.string.user_code_again));
				submitCodeButton.setClickable(true);
				ErrorMessages.showError(context, err,true);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Handles the response of the payment request.
	 * @param response
	 */
	public final void onRechargeResponse(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			String resultCode = jsonObject.getString("error");
			
			// Both codes take the same path. resultCode is forwarded as the MWho extra, so the two
			// stay distinguishable in the intent.
			if (resultCode.equals(String.valueOf(100000))
					||resultCode.equals(String.valueOf(100507))) {
				JSONObject items = jsonObject.getJSONObject("items");
				// A missing addtime throws before startActivity, so neither the next screen nor
				// the broadcast happens.
				String addTime = items.getString("addtime");
				Log.e("\u786e\u8ba4\u65f6\u95f4", addTime);
				Intent intent = new Intent();
				intent.setClass(getBaseContext(), CostSuccess.class);
				intent.putExtra("MWho", resultCode);
				intent.putExtra("gold", billInfoParts[2]);
				intent.putExtra("SDDH", orderId);
				intent.putExtra("STime", addTime);
				startActivity(intent);
				
				// tell listeners that the gold balance changed
				Intent serverIntent = new Intent();
				// Broadcast after CostSuccess is started, carrying a ref extra of 3332; this
				// screen itself is not finished on this path.
				serverIntent.setAction("org.yidont.gold_action");
				serverIntent.putExtra("ref", 3332);
				sendBroadcast(serverIntent);
			}
			else if (resultCode.equals(String.valueOf(100501))) {
				returnToRecharge();
			}
			else {
				ErrorMessages.showError(context, resultCode,true);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			boolean result;
			// Only the first back event (repeat count 0) is handled here, and it is consumed in
			// both branches so the default back handling does not also run. Repeated events fall
			// through to super.
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				if (pendingTime>0&&!busy)
					showExitDialog();
				else
					finish();
				result = true;
			} else {
				result = super.onKeyDown(keyCode, event);
			}
			return result;
		}
	
	/**
	 * Uses the same dialog style and cancel settings as the delete confirmation in
	 * RechargeHistory.
	 */
	public final void showExitDialog() {
		final ConfirmDialog dialog = new ConfirmDialog(this,R.style.dialog2);
		dialog.setTitleText("\u6e29\u99a8\u63d0\u793a");
		dialog.setContentText("\u5c0a\u656c\u7684\u7528\u6237\uff0c\u77ed\u4fe1\u5df2\u53d1\u51fa\uff0c\u4e2d\u9014\u9000\u51fa\u6709\u53ef\u80fd\u5f15\u8d77\u91d1\u5e01\u7d0a\u4e71\u54e6\uff0c\u4e3a\u4e86\u60a8\u7684\u91d1\u5e01\u5b89\u5168\uff0c\u8bf7\u8010\u5fc3\u7b49\u5019\uff01");
		dialog.setSaveText("\u786e\u5b9a\u8fd4\u56de");
		dialog.setCancelText("\u7ee7\u7eed\u7b49\u5f85");
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		dialog.getSaveButton().setOnClickListener(new DismissAndFinishListener(this,dialog));
		dialog.getCancelButton().setOnClickListener(new DismissDialogListener(this,dialog));
	}
}
