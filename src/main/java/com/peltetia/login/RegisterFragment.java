/*
 * Builds the registration form and runs its two server calls, sending a verification code (type 0)
 * and registering the account (type 1). Each button gets a RegisterClickListener. sendRequest
 * gives ApiClient a RegisterCallback built with the same type. RegisterCountDownTimer and
 * resetCodeState handle the code button while a code is pending. On a register reply of 100000, it
 * stores the phone, sends a broadcast and closes MainLoginActivity.
 */
package com.peltetia.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.peltetia.base.BaseFragment;
import com.peltetia.net.ApiClient;
import com.peltetia.utils.AppPreferences;
import com.peltetia.utils.CallManager;
import com.peltetia.utils.ErrorMessages;
import com.peltetia.utils.ServerUrls;
import com.peltetia.utils.ToastUtil;

import java.util.HashMap;

import org.YiDont.peltetia.R;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * TODO<注册显示界面>
 *
 */
public class RegisterFragment extends BaseFragment {
	
	private ViewGroup rootView;
	
	
	
	
	EditText accountEdit;
	
	EditText passwordEdit;
	
	EditText passwordAgainEdit;
	
	EditText codeEdit;
	
	TextView codeButton;
	
	TextView submitButton;
	
	private TextView loginButton;
	
	
	MainLoginActivity activity;

	
	MainLoginNavigator switcher;
	
	AppPreferences prefs;
	
	
	RegisterCountDownTimer countdownTimer;
	
	public final void setSwitcher(MainLoginNavigator sw) {
		this.switcher = sw;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Only a MainLoginActivity host is stored; onCreate and onCreateView use activity without
		// a null check.
		if (activity instanceof MainLoginActivity) {
			this.activity = (MainLoginActivity) activity;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = new AppPreferences(activity, "system");
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The first call inflates and wires everything and creates the timer. Later calls reuse
		// the cached view and detach it from any earlier parent, which Android requires before the
		// view can be added again.
		if (rootView == null) {
			rootView = (ViewGroup) inflater.inflate(R.layout.fragment_register_main, container, false);
			
			submitButton = (TextView) rootView.findViewById(R.id.register_submit);
			submitButton.setOnClickListener(new RegisterClickListener(this, 600));
			
			codeButton = (TextView) rootView.findViewById(R.id.register_submit_code);
			codeButton.setOnClickListener(new RegisterClickListener(this, 500));
			
			loginButton = (TextView) rootView.findViewById(R.id.register_login);
			loginButton.setOnClickListener(new RegisterClickListener(this, 500));
			
			accountEdit = (EditText) rootView.findViewById(R.id.register_edit_account);
			passwordEdit = (EditText) rootView.findViewById(R.id.register_edit_pwd);
			passwordAgainEdit = (EditText) rootView.findViewById(R.id.register_edit_pwd_again);
			codeEdit = (EditText) rootView.findViewById(R.id.register_edit_code);
			// Stays disabled until a code request gets 100000 back in handleResponse.
			codeEdit.setEnabled(false);
				
			CallManager.setHintText(accountEdit, 14, activity.getResources().getString(R.string.user_account_hint));
			CallManager.setHintText(passwordEdit, 14, activity.getResources().getString(R.string.user_set_pwd_hint));
			CallManager.setHintText(passwordAgainEdit, 14, activity.getResources().getString(R.string.user_set_pwd_again_hint));
			CallManager.setHintText(codeEdit, 14, activity.getResources().getString(R.string.user_code_hint));
			
			// Created once with the view, so handleResponse's cancel always acts on this one
			// instance.
			countdownTimer = new RegisterCountDownTimer(this, 90000L, 1000L);
		}else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if(parent != null){
				parent.removeAllViewsInLayout();
			}
		}
		
		
		return rootView;
	}
	
	
	/**
	 * 设置验证码
	 */
	final void resetCodeState(){
		accountEdit.setEnabled(true);
		// Restores the default label and re-enables the number; handleResponse calls it after
		// cancelling the timer when a code request is refused.
		codeButton.setText(activity.getResources().getString(R.string.user_code_default));
		codeButton.setClickable(true);
	}
	
	/**
	 * 发送请求，type 0：获取验证码，1：注册
	 */
	static void sendRequest(RegisterFragment fragment, int type, String phone, String password, String code) {
		HashMap<String, String> map = new HashMap<>();
		String url = ServerUrls.getApiUrl();
		switch (type) {
		case 0:
			map.put("act", "phone_code");
			map.put("sign", fragment.prefs.getSign());
			// Same act as the forgot-password code request; only the style value tells the two
			// apart.
			map.put("style", "code_register");
			map.put("phone", phone);
			break;
		case 1:
			map.put("act", "phone_register");
			map.put("password", password);
			map.put("sign", fragment.prefs.getSign());
			map.put("phone", phone);
			map.put("yzid", code);
			break;
		default:
			break;
		}
		ApiClient.getInstance().sendRequest(map, url, new RegisterCallback(fragment, type));
	}
	
	/**
	 * 处理请求返回值，type 0：获取验证码，1：注册
	 */
	static void handleResponse(RegisterFragment fragment, int type, String result) {
		switch (type) {
		case 0:
			try {
				JSONObject jo = new JSONObject(result);
				String error = jo.getString("error");
				// Any other code is shown through ErrorMessages and the countdown stops so a new
				// code can be requested. A reply that is not JSON or lacks "error" is only logged,
				// and the timer keeps running.
				if(error.equals(String.valueOf(100000))){
					ToastUtil.showToast(fragment.activity, "发送验证码成功", true);
					fragment.codeEdit.setEnabled(true);
				}else {
					ErrorMessages.showError(fragment.activity, error, true);
					fragment.countdownTimer.cancel();
					fragment.resetCodeState();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 1:
			// Label and clickability return before parsing, so the button works again even if the
			// reply cannot be read.
			fragment.submitButton.setText(R.string.user_register_submit);
			fragment.submitButton.setClickable(true);
			try {
				JSONObject jo = new JSONObject(result);
				String error = jo.getString("error");
				if(error.equals(String.valueOf(100000))){
					//本地存储手机号码
					fragment.prefs.setLogPhone(fragment.accountEdit.getText().toString());
					// The phone saved just before this is read from the account field when the
					// reply arrives, and it is stored before the broadcast and close.
					Intent intent = new Intent("org.yidont.gold_action");
					intent.putExtra("ref", 3332);
					fragment.activity.sendBroadcast(intent);
					fragment.activity.closeActivity();
				}else {
					ErrorMessages.showError(fragment.activity, error, true);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
	
}
