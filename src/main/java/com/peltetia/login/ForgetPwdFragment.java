/*
 * Builds the forgot-password form and runs its two server calls, sending a verification code (type
 * 0) and changing the password (type 1). ForgetPwdClickListener validates the input and calls
 * sendRequest. sendRequest posts a parameter map through ApiClient, together with a
 * ForgetPwdRequestCallback that carries the same type. That callback passes replies to
 * handleResponse and undoes the view locks on failure. The views, prefs, activity and
 * countdownTimer are package-private, so the listener, timer and callback change them directly.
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
 * TODO<忘记密码显示界面>
 *
 */
public class ForgetPwdFragment extends BaseFragment {
	
	private ViewGroup rootView;
	
	EditText accountEdit;
	
	EditText codeEdit;
	
	EditText passwordEdit;
	
	EditText passwordAgainEdit;
	
	TextView codeButton;
	
	TextView submitButton;
	
	private TextView loginButton;
	
	
	
	MainLoginNavigator switcher;
	
	AppPreferences prefs;
	
	MainLoginActivity activity;
	
	ForgetPwdCodeTimer countdownTimer;
	
	
	public final void setSwitcher(MainLoginNavigator sw){
		this.switcher = sw;
	}
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Only a MainLoginActivity host is kept; with any other host the field stays null, and
		// onCreateView's activity.getResources() calls would throw.
		if (activity instanceof MainLoginActivity) {
			this.activity = (MainLoginActivity) activity;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onAttach runs before onCreate in the fragment lifecycle, so activity is already set when
		// the preferences are built.
		prefs = new AppPreferences(activity, "system");
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The inflated view is cached across view re-creations; listeners, hints and the timer are
		// set up only on the first call.
		if(rootView == null){
			rootView = (ViewGroup) inflater.inflate(R.layout.fragment_forget_pwd_main, container, false);
			submitButton = (TextView) rootView.findViewById(R.id.forgetpwd_submit);
			submitButton.setOnClickListener(new ForgetPwdClickListener(this, 600));
			codeButton = (TextView) rootView.findViewById(R.id.forget_pwd_submit_code);
			codeButton.setOnClickListener(new ForgetPwdClickListener(this, 500));
			loginButton = (TextView) rootView.findViewById(R.id.forgetpwd_login);
			loginButton.setOnClickListener(new ForgetPwdClickListener(this, 500));
			
			accountEdit = (EditText) rootView.findViewById(R.id.forgetpwd_edit_account);
			
			passwordEdit = (EditText) rootView.findViewById(R.id.forget_pwd_edit_pwd);
			passwordAgainEdit = (EditText) rootView.findViewById(R.id.forget_pwd_edit_pwd_again);
			codeEdit = (EditText) rootView.findViewById(R.id.verify_edit_code);
			// The code field stays disabled until a code request is answered with 100000 in
			// handleResponse.
			codeEdit.setEnabled(false);
			
			CallManager.setHintText(accountEdit, 14, activity.getResources().getString(R.string.user_account_hint));
			CallManager.setHintText(passwordEdit, 14, activity.getResources().getString(R.string.user_set_pwd_hint));
			CallManager.setHintText(passwordAgainEdit, 14, activity.getResources().getString(R.string.user_set_pwd_again_hint));
			CallManager.setHintText(codeEdit, 14, activity.getResources().getString(R.string.user_code_hint));
			
			countdownTimer = new ForgetPwdCodeTimer(this, 90000L, 1000L);
			
		}else {
			// A cached view may still sit in its old parent; clearing that parent lets it be
			// returned again, since Android rejects adding a view that already has a parent.
			ViewGroup parent = (ViewGroup) rootView.getParent();
		    if (parent != null) {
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
		// Called when the countdown finishes, when a code request fails, and when a code request
		// gets an error reply.
		codeButton.setText(activity.getResources().getString(R.string.user_code_default));
		codeButton.setClickable(true);
	}
	
	/**
	 * 发送请求，type 0：获取验证码，1：修改密码
	 */
	static void sendRequest(ForgetPwdFragment fragment, int type, String phone, String password, String code) {
		HashMap<String, String> map = new HashMap<>();
		String url = ServerUrls.getApiUrl();
		switch (type) {
		case 0:
			map.put("act", "phone_code");
			map.put("sign", fragment.prefs.getSign());
			map.put("style", "code_update");
			map.put("phone", phone);
			break;
		case 1:
			map.put("act", "phone_editpass");
			map.put("password", password);
			map.put("sign", fragment.prefs.getSign());
			map.put("phone", phone);
			map.put("yzid", code);
			break;
		default:
			break;
		}
		// The callback gets the same type so the reply reaches the matching branch of
		// handleResponse or onFailure.
		ApiClient.getInstance().sendRequest(map, url, new ForgetPwdRequestCallback(fragment, type));
	}
	
	/**
	 * 处理请求返回值，type 0：获取验证码，1：修改密码
	 */
	static void handleResponse(ForgetPwdFragment fragment, int type, String result) {
		switch (type) {
		case 0:
			// Set clickable before parsing, but while the timer runs, each onTick makes it
			// unclickable again.
			fragment.codeButton.setClickable(true);
			try {
				JSONObject jo = new JSONObject(result);
				String error = jo.getString("error");
				// Any other error code is shown through ErrorMessages, and the countdown is
				// cancelled so a new code can be requested. A reply that is not JSON or lacks
				// "error" only prints the trace and leaves the timer running.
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
			// Restored before parsing, so the button works again whatever the reply holds.
			fragment.submitButton.setClickable(true);
			fragment.submitButton.setText(R.string.user_forget_pwd_submit);
			try {
				JSONObject jo = new JSONObject(result);
				String error = jo.getString("error");
				if(error.equals(String.valueOf(100000))){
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
