/*
 * Hosts the login, register and forgot-password fragments in one frame and picks the first one
 * from the intent's "tag" extra. It gives each fragment the same MainLoginNavigator for switching.
 * It also holds the static phone and password checks that the click listeners call, and lets the
 * fragments finish it through closeActivity.
 */
package com.peltetia.login;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.peltetia.base.BaseFragmentActivity;
import com.peltetia.view.TopLayout;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.YiDont.peltetia.R;

/**
 * TODO<用户登陆界面>
 *
 */
@SuppressLint("Recycle")
public class MainLoginActivity extends BaseFragmentActivity {
	

	TopLayout topLayout;
	
	
	LoginFragment loginFragment;
	
	
	RegisterFragment registerFragment;
	
	
	ForgetPwdFragment forgetPwdFragment;
	
	
	String currentTag;
	
	
	private MainLoginNavigator switcher;
	
	
	FragmentManager fragmentManager;
	
	public MainLoginActivity() {
		this.loginFragment = new LoginFragment();
		this.registerFragment = new RegisterFragment();
		this.forgetPwdFragment = new ForgetPwdFragment();
		this.currentTag = "login";
		this.switcher = new MainLoginNavigator(this);
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mainlogin_main);
		
		fragmentManager = getSupportFragmentManager();
		
		
		String tag = getIntent().getStringExtra("tag");
		FragmentTransaction tr = fragmentManager.beginTransaction();
		
		// A missing, empty or "login" tag opens the login form; an unknown tag adds no fragment,
		// and the empty transaction is still committed.
		if(tag == null || tag.equals("login") || tag.equals("")){
			tr.replace(R.id.mainlogin_frame, loginFragment, "login");
		}else if (tag.equals("register")) {
			tr.replace(R.id.mainlogin_frame, registerFragment, "register");
		}else if (tag.equals("forget_pwd")) {
			tr.replace(R.id.mainlogin_frame, forgetPwdFragment, "forget_pwd");
		}
		tr.commit();
		
		
		topLayout = (TopLayout) findViewById(R.id.mainlogin_toplayout);
		topLayout.setTitle("用户登录",false);
		topLayout.setDownloadClickListener(new DownloadClickListener(this, 400));
		
		loginFragment.setSwitcher(switcher);
		registerFragment.setSwitcher(switcher);
		forgetPwdFragment.setSwitcher(switcher);
		
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// Only the first back event is handled here; repeats from a held key go to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			exitFlow();
			flag = true;
		}else {
			flag = super.onKeyDown(keyCode, event);
			
		}
		
		return flag;
	}

	/**
	 * 返回键处理监听
	 */
	final void exitFlow(){
		FragmentTransaction tr = fragmentManager.beginTransaction();
		// Each of the three known tags finishes the activity; the transaction contains no change.
		if (currentTag.equals("login")) {
			finish();
		}else if (currentTag.equals("register")) {
			finish();
		}else if (currentTag.equals("forget_pwd")) {
			finish();
		}
		tr.commit();
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
	
	
	/**
	 * 判断手机号码是否正确格式
	 * @param mobiles
	 * @return boolean
	 */
	public static boolean isPhoneNumber(String mobiles) {
		// E.g. "13812345678" matches 13[0-9] followed by eight digits; the class 15[^4,\D] allows
		// any digit after 15 except 4.
		Pattern p = Pattern
				.compile("^((13[0-9])|(14[5,7])|(15[^4,\\D])|(17[0,6,7,8])|(18[0-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		if(mobiles.length()==11&&m.matches())
			return true;

		return false;

	}
	

	/**
	 * 检验是6-15位数字与字母组合的密码
	 * @param password
	 * @return
	 */
	public static boolean isValidPassword(String password){
		// The lookaheads reject all-digit and all-letter input, then 6 to 15 ASCII letters or
		// digits must follow: "abc123" passes, while "123456", "abc12" and "abc_123" fail.
		Pattern p = Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,15}$");
		Matcher m = p.matcher(password);
		if(m.matches()){
			return true;
		}
		return false;
	}
	
	public final void closeActivity(){
		finish();
	}
}
