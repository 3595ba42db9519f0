/*
 * Builds the login form and sends the phone login request. sendLogin posts act, sign, phone and
 * password through ApiClient with a LoginRequestCallback, which calls resetLoginState and then
 * handleLoginResponse. On a reply whose error field is 100000, the typed number is saved to prefs,
 * a broadcast is sent and the host activity closes. Any other error code is shown through
 * ErrorMessages.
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

import java.util.HashMap;

import org.YiDont.peltetia.R;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * TODO<登陆显示界面>
 *
 */
public class LoginFragment extends BaseFragment {

	private ViewGroup rootView;
	
	
	EditText accountEdit;
	
	EditText passwordEdit;
	
	TextView loginButton;
	
	/**
	 * The forgot-password and register links use the same listener class as the login button, each
	 * with its own instance.
	 */
	private int[] forgetAndRegisterIds = new int[]{R.id.login_forget_pwd, R.id.login_register};
	
	
	MainLoginNavigator switcher;
	
	MainLoginActivity activity;
	
	AppPreferences prefs;
	
	public final void setSwitcher(MainLoginNavigator sw) {
		this.switcher = sw;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof MainLoginActivity) {
			this.activity = (MainLoginActivity) activity;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after onAttach, so activity is already set; the extra argument goes to
		// AppPreferences unchanged.
		prefs = new AppPreferences(activity, "system", 4);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Reusing rootView keeps the same EditText instances, and their text, when the view is
		// re-created; the else branch detaches the view from any earlier parent before returning
		// it.
		if(rootView == null){
			rootView = (ViewGroup) inflater.inflate(R.layout.fragment_login_main, container, false);
			for(int i = 0; i < forgetAndRegisterIds.length; i++){
				rootView.findViewById(forgetAndRegisterIds[i]).setOnClickListener(new LoginClickListener(this, 600));
			}
			loginButton = (TextView) rootView.findViewById(R.id.login_submit);
			loginButton.setOnClickListener(new LoginClickListener(this, 600));
			
			accountEdit = (EditText) rootView.findViewById(R.id.login_user_edit);
			passwordEdit = (EditText) rootView.findViewById(R.id.login_pwd_edit);
			
			CallManager.setHintText(accountEdit, 14, activity.getResources().getString(R.string.user_account_hint));
			CallManager.setHintText(passwordEdit, 14, activity.getResources().getString(R.string.user_set_pwd_hint));
			
		}else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
		    if (parent != null) {
		      parent.removeAllViewsInLayout();
		    }
		}
		return rootView;
	}

	/**
	 * 发送登录请求
	 */
	static void sendLogin(LoginFragment fragment, String phone, String password) {
		String url = ServerUrls.getApiUrl();
		HashMap<String, String> map = new HashMap<>();
		map.put("act", "phone_login");
		map.put("sign", fragment.prefs.getSign());
		map.put("phone", phone);
		map.put("password", password);
		ApiClient.getInstance().sendRequest(map, url, new LoginRequestCallback(fragment));
	}

	/**
	 * 恢复登录按钮与账号输入框
	 */
	static void resetLoginState(LoginFragment fragment) {
		// Both callback paths call this, so the button and account field become usable again after
		// any reply or failure.
		fragment.accountEdit.setEnabled(true);
		fragment.loginButton.setClickable(true);
		fragment.loginButton.setText(R.string.user_login_submit);
	}

	/**
	 * 处理登录请求返回值
	 */
	static void handleLoginResponse(LoginFragment fragment, String result) {
		
		try {
			JSONObject jo = new JSONObject(result);
			String error = jo.getString("error");
			// The number stored is read from the account field when the reply arrives, not taken
			// from the request map.
			if(error.equals(String.valueOf(100000))){
				//本地存储手机号码
				fragment.prefs.setLogPhone(fragment.accountEdit.getText().toString());
				
				Intent intent = new Intent("org.yidont.gold_action");
				intent.putExtra("ref", 3332);
				fragment.activity.sendBroadcast(intent);
				
				fragment.activity.closeActivity();
			}else {
				ErrorMessages.showError(fragment.activity, error, true);
			}
		} catch (JSONException e) {
			// A reply that is not JSON or has no "error" key is only logged, and the user sees no
			// message.
			e.printStackTrace();
		}
	}
}
