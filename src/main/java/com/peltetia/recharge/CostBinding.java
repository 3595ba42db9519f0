/*
 * Second step of a phone recharge: takes a comma-separated bill from the launching intent,
 * requests an SMS verification code, then submits the payment with that code. sendRequest turns an
 * ActionTag into a POST through RequestManager, and getStepMap picks which parameter set to send.
 * onFetchCodeResult and onPayResult parse the JSON replies and then move on, return to
 * ReChargeActivity or show the error. The order id saved by a successful code request is sent with
 * the payment, so the code must be fetched first. Back presses are intercepted while smsStartTime
 * is positive and no payment is under way.
 */
package com.peltetia.recharge;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.peltetia.base.BaseActivity;
import com.peltetia.net.RequestManager;
import com.peltetia.utils.DialogUtil;
import com.peltetia.utils.PrefStore;
import com.peltetia.utils.ToastUtil;
import com.peltetia.utils.UrlConfig;
import com.peltetia.view.ConfirmDialog;
import com.peltetia.view.TopLayout;

import java.util.HashMap;

import org.YiDont.peltetia.R;
import org.json.JSONException;
import org.json.JSONObject;

public class CostBinding extends BaseActivity {
	String rechargeId;
	/**
	 * Lazily built by getStepMap; maps an ActionTag ordinal to the case number switched on in
	 * sendRequest.
	 */
	private static int[] switchMap;
	String[] billInfo;
	Button sureButton,fetchCodeButton;
	EditText codeEdit;
	PrefStore prefStore;
	ProgressDialog progressDialog;
	Context context;
    private SmsCountDown smsCountDown;
    long smsStartTime = 0;
    Boolean isPaying = false;
	/**
	 * Tag_Code maps to 1 and Tag_Pay to 2. Every other tag keeps 0, hits the default branch and
	 * posts with no parameters. If a constant is absent at run time, its NoSuchFieldError is
	 * swallowed and its slot stays 0.
	 */
	static int[] getStepMap() {
		int[] switchMap=CostBinding.switchMap;
        if (switchMap == null) {
        	switchMap = new int[ActionTag.values().length];
            try {
            	switchMap[ActionTag.Tag_Code.ordinal()] = 1;
            } catch (NoSuchFieldError e) {
            	
            }
            try {
            	switchMap[ActionTag.Tag_Pay.ordinal()] = 2;
            } catch (NoSuchFieldError e) {
            	
            }
            CostBinding.switchMap=switchMap;
            }
		return CostBinding.switchMap;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.costbinding_main);
		context = this.getBaseContext();
		PrefStore ps = new PrefStore(this,"product");
		prefStore = new PrefStore(this,"system");
		Intent intent = getIntent();
		String billInfoStr = intent.getStringExtra("billInfo");
		// The intent must carry billInfo with at least four comma-separated values, because
		// sendRequest reads indices 0 to 3. A missing extra throws here.
		billInfo = billInfoStr.split(","); // phone number, money, gold, operator code
		
        TopLayout tl = (TopLayout)findViewById(R.id.cost_toplayout);
        tl.setTitle("获取验证码", false);	
        sureButton = (Button)findViewById(R.id.cb_sure);
        fetchCodeButton = (Button)findViewById(R.id.cb_huoqu);
        codeEdit = (EditText)findViewById(R.id.cb_edittext);
		// Counts down 90 seconds in 1-second ticks, and is started only after a code request
		// succeeds.
		smsCountDown = new SmsCountDown(this, 90 * 1000, 1000);
        sureButton.setText("确认支付");    
        
        fetchCodeButton.setOnClickListener(new CostBindingClickListener(this, 500));
		tl.setOnBackClickListener(new CostBindingClickListener(this, 500));
		
        sureButton.setOnClickListener(new CostBindingClickListener(this, 500));
	}

	/**
	 * The check request sends only the gold amount with the stored sign and login phone. The
	 * recharge request also sends rechargeId, which stays null until onFetchCodeResult stores an
	 * order id.
	 */
	static void sendRequest(CostBinding binding, ActionTag tag) {
		String url = UrlConfig.getRechargeUrl();
		HashMap<String, String> params = new HashMap<String, String>();
		switch (getStepMap()[tag.ordinal()]) {
			case 1:
				params.put("act", "check");
				params.put("sign", binding.prefStore.getSign());
				params.put("logphone", binding.prefStore.getLoginPhone());
				params.put("gold", binding.billInfo[2]);
				break;
			case 2:
				params.put("act", "recharge");
				params.put("phone_num", binding.billInfo[0]);
				params.put("money", binding.billInfo[1]);
				params.put("gold", binding.billInfo[2]);
				// The code is read when the request is built, so whatever is in the box at confirm
				// time is submitted.
				params.put("yzcode", binding.codeEdit.getText().toString());
				params.put("yinyung_code", binding.billInfo[3]);
				params.put("recharge_id", binding.rechargeId);
				params.put("sign", binding.prefStore.getSign());
				params.put("logphone", binding.prefStore.getLoginPhone());
				break;
			default:
				break;
		}
		String requestLog = "recharge---确认支付接口请求值=" + params;
		RequestManager.getInstance().post(params, url, new RechargeCallback(binding, tag));
	}
	
	public final void onPayResult(String result) {
		// progressDialog must already be assigned when a reply arrives. It is dismissed before
		// parsing, so a malformed reply, which is only logged, still clears it.
		progressDialog.dismiss();
		try {
			JSONObject jsonObject = new JSONObject(result);
			//json解析
			String error = jsonObject.getString("error");
			
			// Both 100000 and 100507 count as success and open CostSuccess, passing the code as
			// MWho. 100501 returns to the recharge screen, and any other code is shown in an error
			// dialog.
			if (error.equals(String.valueOf(100000))||error.equals(String.valueOf(100507))) {
			    JSONObject jsonObj = jsonObject.getJSONObject("items");
			    String stime = jsonObj.getString("addtime");
			    Log.e("确认时间", stime);
				Intent intent = new Intent();
				intent.setClass(getBaseContext(), CostSuccess.class);
				intent.putExtra("MWho", error);				
				intent.putExtra("gold", billInfo[2]);
				intent.putExtra("SDDH", rechargeId);
				intent.putExtra("STime", stime);
				startActivity(intent);
				Intent intent1 = new Intent();
				intent1.setAction("org.yidont.gold_action");
				intent1.putExtra("ref", 3332);
				sendBroadcast(intent1);
			}else if(error.equals(String.valueOf(100501))) {
				returnToRecharge();
			}else {
				DialogUtil.showError(context, error, true);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public final void onFetchCodeResult(String result) {
		progressDialog.dismiss();
		String tag = "recharge---";
		String temp = tag+"获取验证码接口返回值="+result;
		try {
			JSONObject jsonObject = new JSONObject(result);
			//json解析
			String error = jsonObject.getString("error");
			if (error.equals(String.valueOf(100000))) {
				smsCountDown.start();
				JSONObject jsonObj = jsonObject.getJSONObject("items");
				// Kept for the later recharge request, where it is sent as recharge_id.
				rechargeId = jsonObj.getString("orderid");
				ToastUtil.showToast(getBaseContext(), "获取验证码成功", true);
				fetchCodeButton.setText("获取验证码");
			} else if (error.equals(String.valueOf(100501))) {
				returnToRecharge();
				fetchCodeButton.setText("获取验证码");
			} else {
				// Any other code relabels the button so the user can ask again.
				fetchCodeButton.setText("重新获取");
				DialogUtil.showError(context, error, true);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a back press is handled, and it is always consumed by returning
		// true.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {

			// A showing progress dialog is dismissed first; otherwise the warning asks before
			// leaving. In every other state the activity simply finishes.
			if(smsStartTime > 0 && !isPaying){
				if(progressDialog.isShowing()){
					progressDialog.dismiss();
				}else{
					showWarningDialog();	
				}	
			}else{
				finish();
			}
			

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
    public final void showWarningDialog(){
        final ConfirmDialog cd = new ConfirmDialog(this, R.style.dialog2);
        cd.setTitleText("温馨提示");
        cd.setMessageText("尊敬的用户，短信已发出，中途退出有可能引起金币紊乱哦，为了您的金币安全，请耐心等候！");
        cd.setConfirmText("确定返回");
        cd.setCancelText("继续等待");
        cd.setSingleButton(false);
        cd.setDoubleButton(true);
        cd.show();
        
        // Confirm closes the activity, while cancel only closes the dialog.
        cd.getConfirmButton().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				cd.dismiss();
			}
        });
        
        cd.getCancelButton().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				cd.dismiss();
			}
        });
    }
    
	private void returnToRecharge(){
		Intent intent = new Intent();
		intent.setClass(getBaseContext(), ReChargeActivity.class);
		// Passes LOCK as true, then finishes so this screen is not left on the back stack.
		intent.putExtra("LOCK", true);
		startActivity(intent);
		finish();
	}
    
}
