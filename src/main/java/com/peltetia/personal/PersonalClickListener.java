/*
 * Routes debounced taps on the personal-center header by view id. The two title icons open the
 * announcement and settings screens without checks. The profile photo opens the avatar popup, and
 * the gold, duration, user and phone views only report login state. These last two paths share one
 * gate: no network shows a toast, and an empty login phone in the fragment's preferences opens the
 * login screen tagged "login".
 */
package com.peltetia.personal;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.peltetia.login.MainLoginActivity;
import com.peltetia.push.Announcement;
import com.peltetia.settings.SettingsActivity;
import com.peltetia.utils.CommonUtils;
import com.peltetia.utils.DebouncedClickListener;
import com.peltetia.utils.ToastUtil;

import org.YiDont.peltetia.R;

/**
 * 个人中心页面的四个按钮的点击事件
 */
final class PersonalClickListener extends DebouncedClickListener {
    private PersonalFragment fragment;

    /**
     * @param interval 防抖动结束间隔
     */
    public PersonalClickListener(PersonalFragment fragment, int interval) {
        super(interval);
        this.fragment = fragment;
    }

    @Override
    public final void onDebouncedClick(View v) {
        // Ids not listed in the switch are ignored.
        switch (v.getId()) {
            case R.id.main_tab_title_img2:
                Intent intent_Push = new Intent(fragment.context, Announcement.class);
                fragment.context.startActivity(intent_Push);
                break;
            case R.id.main_tab_title_img://设置图标
                Intent intent_Set = new Intent(fragment.context, SettingsActivity.class);
                fragment.context.startActivity(intent_Set);
                break;
            case R.id.profile_photo:
                boolean isConn = CommonUtils.isNetworkConnected(fragment.context);
                if (!isConn) {//没有网络
                    ToastUtil.showToast(fragment.context, "请连接网络", true);
                } else {//有网络--
                    // An empty login phone counts as not logged in. Otherwise the popup is shown
                    // at the bottom of the personal_main view found in the fragment's root view,
                    // and showAt does nothing if that lookup returns null.
                    if (TextUtils.isEmpty(fragment.prefs.getLogPhone())) {//没有登录
                        Intent intent = new Intent(fragment.context, MainLoginActivity.class);
                        intent.putExtra("tag", "login");
                        fragment.context.startActivity(intent);
                    } else {
                        //上传头像
                        fragment.photoPopup.showAt(fragment.rootView.findViewById(R.id.personal_main));
                    }
                }
                break;
            case R.id.profile_layout_gold:
            case R.id.profile_layout_duration:
            case R.id.profile_layout_duration_clear:
            case R.id.profile_layout_user:
            case R.id.profile_text_phone:
                boolean isConn2 = CommonUtils.isNetworkConnected(fragment.context);
                if (!isConn2) {//没有网络
                    ToastUtil.showToast(fragment.context, "请连接网络", true);
                } else {//有网络
                    if (TextUtils.isEmpty(fragment.prefs.getLogPhone())) {//没有登录
                        Intent intent = new Intent(fragment.context, MainLoginActivity.class);
                        intent.putExtra("tag", "login");
                        fragment.context.startActivity(intent);
                    } else {
                        // With network and a login phone present, these five views only confirm
                        // the login with a toast.
                        ToastUtil.showToast(fragment.context, "已登录", true);
                    }
                }
                break;
        }
    }
}
