/*
 * Drives the login activity under Robolectric through registration, login, password reset and the
 * SMS-code button. Results are checked in the test server's static tables (LoginActs.users,
 * LoginActs.codes, AppServer requests), the stored log phone and the application's broadcasts.
 * Each test starts from the activity open() builds. The helpers type into views, tap and then idle
 * the main looper, and poll for toasts. Because those tables are static, each test uses its own
 * phone number.
 */
package com.peltetia.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.peltetia.TestApp;
import com.peltetia.utils.AppPreferences;

import java.time.Duration;
import java.util.List;

import org.YiDont.peltetia.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;
import server.LoginActs;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	/**
	 * Rebuilt by every open(), so once an activity has finished, a test calls open() again to act
	 * on a fresh one.
	 */
	MainLoginActivity activity;

	@Before
	public void open() {
		TestApp.server();
		TestApp.topActivity(MainLoginActivity.class);
		// as PersonalClickListener, PhoneActionClickListener and DialogClickListener open it
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainLoginActivity.class);
		intent.putExtra("tag", "login");
		// setup() runs the activity through create, start, resume and becoming visible, so its
		// views can be found and clicked at once.
		activity = Robolectric.buildActivity(MainLoginActivity.class, intent).setup().get();
		// Runs tasks the activity posted during start-up before any test touches it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	View view(int id) {
		return activity.findViewById(id);
	}

	void type(int id, String text) {
		((TextView) view(id)).setText(text);
	}

	void tap(int id) {
		view(id).performClick();
		// Idling lets work the click posted to the main looper run before the caller asserts; work
		// on other threads still needs waitFor.
		shadowOf(Looper.getMainLooper()).idle();
	}

	void waitToast(String text) {
		// Only the latest toast is compared, so a matching toast replaced by another before a poll
		// would not be seen.
		TestApp.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	String logPhone() {
		// Reads the "system" preferences file; the failed login expects an empty string here.
		return new AppPreferences(activity, "system").getLogPhone();
	}

	boolean goldBroadcast() {
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// Scans every broadcast recorded for the application; an intent without the "ref" extra
		// reads as 0 and never matches 3332.
		for (Intent i : sent)
			if ("org.yidont.gold_action".equals(i.getAction()) && i.getIntExtra("ref", 0) == 3332)
				return true;
		return false;
	}

	/** Asks for an SMS code on the register or forgotten-password screen; returns the code the server sent. */
	String askCode(int account, int codeButton, String phone) {
		type(account, phone);
		tap(codeButton);
		// This toast follows the server accepting the request, so by then the code is in
		// LoginActs.codes.
		waitToast("发送验证码成功");
		// Null if the server stored no code for this number.
		return LoginActs.codes.get(phone);
	}

	@Test
	public void register() {
		tap(R.id.login_register);
		String phone = "13900000001";
		String code = askCode(R.id.register_edit_account, R.id.register_submit_code, phone);
		// The code field is enabled after a code was requested.
		assertTrue(view(R.id.register_edit_code).isEnabled());
		type(R.id.register_edit_pwd, "abc123");
		type(R.id.register_edit_pwd_again, "abc123");
		type(R.id.register_edit_code, code);
		tap(R.id.register_submit);
		// Success is seen as the activity finishing, which happens asynchronously, hence polling.
		TestApp.waitFor(() -> activity.isFinishing());
		assertEquals("abc123", LoginActs.users.get(phone));
		assertEquals(phone, logPhone());
		assertTrue(goldBroadcast());
	}

	@Test
	public void registerErrors() {
		tap(R.id.login_register);
		// a number already registered gets no code, and the code button comes back at once
		LoginActs.users.put("13900000003", "abc123");
		type(R.id.register_edit_account, "13900000003");
		tap(R.id.register_submit_code);
		waitToast("该号码已经被注册");
		assertEquals(activity.getString(R.string.user_code_default), ((TextView) view(R.id.register_submit_code)).getText().toString());
		// The account field stays editable so another number can be typed.
		assertTrue(view(R.id.register_edit_account).isEnabled());
		// a wrong code
		sleepPastDebounce();
		String phone = "13900000002";
		String code = askCode(R.id.register_edit_account, R.id.register_submit_code, phone);
		type(R.id.register_edit_pwd, "abc123");
		type(R.id.register_edit_pwd_again, "abc123");
		// The typed code differs from the real one in every case: 222222 if the server sent
		// 111111, otherwise 111111.
		type(R.id.register_edit_code, code.equals("111111") ? "222222" : "111111");
		tap(R.id.register_submit);
		waitToast("验证码错误");
		assertFalse(LoginActs.users.containsKey(phone));
		// The submit button shows its normal label again after the failed request.
		assertEquals(activity.getString(R.string.user_register_submit), ((TextView) view(R.id.register_submit)).getText().toString());
		// passwords that differ are the app's own check
		type(R.id.register_edit_pwd_again, "abc124");
		// Separates this tap from the previous submit tap.
		sleepPastDebounce();
		tap(R.id.register_submit);
		// No waiting: the mismatch toast is already there after the tap's idle, with no server
		// reply awaited.
		assertEquals("两次输入的密码不匹配", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void login() {
		LoginActs.users.put("13900000004", "abc123");
		// an empty field is the app's own check, no request
		tap(R.id.login_submit);
		// Checked straight after the tap, since nothing goes to the server.
		assertEquals("请输入帐号", ShadowToast.getTextOfLatestToast());
		type(R.id.login_user_edit, "13900000004");
		type(R.id.login_pwd_edit, "abc999");
		sleepPastDebounce();
		tap(R.id.login_submit);
		waitToast("账户密码不正确");
		assertFalse(activity.isFinishing());
		// A rejected login leaves the stored log phone empty.
		assertEquals("", logPhone());
		type(R.id.login_pwd_edit, "abc123");
		sleepPastDebounce();
		tap(R.id.login_submit);
		TestApp.waitFor(() -> activity.isFinishing());
		assertEquals("13900000004", logPhone());
		assertTrue(goldBroadcast());
		// The last request under the phone_login act carried the typed number.
		assertEquals("13900000004", AppServer.last("phone_login").get("phone"));
	}

	@Test
	public void forgottenPassword() {
		LoginActs.users.put("13900000005", "old123");
		tap(R.id.login_forget_pwd);
		String code = askCode(R.id.forgetpwd_edit_account, R.id.forget_pwd_submit_code, "13900000005");
		type(R.id.forget_pwd_edit_pwd, "new123");
		type(R.id.forget_pwd_edit_pwd_again, "new123");
		type(R.id.verify_edit_code, code);
		tap(R.id.forgetpwd_submit);
		TestApp.waitFor(() -> activity.isFinishing());
		assertEquals("new123", LoginActs.users.get("13900000005"));
		// then log in with it
		open();
		type(R.id.login_user_edit, "13900000005");
		type(R.id.login_pwd_edit, "new123");
		tap(R.id.login_submit);
		TestApp.waitFor(() -> activity.isFinishing());
		assertEquals("13900000005", logPhone());
	}

	@Test
	public void codeButtonsCountDown() {
		tap(R.id.login_forget_pwd);
		TextView button = (TextView) view(R.id.forget_pwd_submit_code);
		type(R.id.forgetpwd_edit_account, "13900000006");
		tap(R.id.forget_pwd_submit_code);
		// an unknown number: the server refuses, the countdown stops and the button comes back
		waitToast("用户不存在");
		assertEquals(activity.getString(R.string.user_code_default), button.getText().toString());
		LoginActs.users.put("13900000006", "abc123");
		sleepPastDebounce();
		askCode(R.id.forgetpwd_edit_account, R.id.forget_pwd_submit_code, "13900000006");
		// After 30 seconds of looper time the label still reads (60) and the button stays
		// unclickable.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertEquals(" (60)秒 ", button.getText().toString());
		assertFalse(button.isClickable());
		// A further 61 seconds, 91 in all, end the countdown and restore the label, clickability
		// and the account field.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals(activity.getString(R.string.user_code_default), button.getText().toString());
		assertTrue(button.isClickable());
		assertTrue(view(R.id.forgetpwd_edit_account).isEnabled());
	}

	static void sleepPastDebounce() {
		try {
			// Blocks the test thread for 650 ms of real time between taps.
			Thread.sleep(650);
		} catch (InterruptedException e) {
			// Turns an interruption into a test failure, so callers need no throws clause.
			throw new AssertionError(e);
		}
	}
}
