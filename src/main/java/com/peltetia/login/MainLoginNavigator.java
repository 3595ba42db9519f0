/*
 * Swaps the login activity's single frame between its login, register and forgot-password
 * fragments by tag. It records the current tag and sets the matching title before committing.
 */
package com.peltetia.login;

import android.support.v4.app.FragmentTransaction;

import org.YiDont.peltetia.R;

//导航
public class MainLoginNavigator {
	final MainLoginActivity activity;

	MainLoginNavigator(MainLoginActivity activity) {
		this.activity = activity;
	}
	public void showFragment(String tag) {
		// The tag is recorded even when it matches none of the three cases. An unknown tag then
		// commits an empty transaction and leaves the title unchanged.
		activity.currentTag=tag;
		FragmentTransaction transaction=activity.fragmentManager.beginTransaction();

		if (tag.equals("login")) {
			transaction.replace(R.id.mainlogin_frame, activity.loginFragment,tag);
			activity.topLayout.setTitle("用户登录", false);
		} else if (tag.equals("register")) {
			transaction.replace(R.id.mainlogin_frame, activity.registerFragment,tag);
			activity.topLayout.setTitle("用户注册", false);
		} else if (tag.equals("forget_pwd")) {
			transaction.replace(R.id.mainlogin_frame, activity.forgetPwdFragment,tag);
			activity.topLayout.setTitle("修改密码", false);
		}
		transaction.commit();// 提交事务
		activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);//设置切换Fragment的动画 
	}
}
