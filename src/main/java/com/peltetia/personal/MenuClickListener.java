/*
 * Handles taps on the personal-center list rows, one instance per row, acting on the row position
 * it was built with. All rows share the adapter's lastClickTime, so a tap within
 * clickIntervalMillis of the last accepted tap on any row is dropped. Positions 4 and 6 open their
 * targets with no further check. Every other position first needs a network connection, the static
 * login flag and a phone number set on the adapter.
 */
package com.peltetia.personal;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.peltetia.recharge.ExchangeActivity;
import com.peltetia.recharge.ReChargeActivity;
import com.peltetia.settings.AboutActivity;
import com.peltetia.settings.ShareCodeActivity;
import com.peltetia.utils.CommonUtils;
import com.peltetia.utils.ToastUtil;
import com.peltetia.webutils.WebViewActivity;

/**
 * 个人中心列表项的点击事件
 */
final class MenuClickListener implements View.OnClickListener {
    /**
     * 用来标识触发点击事件的item
     */
    private int position;
    private SettingsAdapter adapter;

    MenuClickListener(SettingsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // With the 700 ms interval, an accepted tap at 10,000 ms blocks taps until 10,700 ms. A
        // tap at 10,500 returns without updating lastClickTime, so the window still runs from
        // 10,000.
        if ((currentTime - adapter.lastClickTime) < adapter.clickIntervalMillis) {
            return;
        }
        adapter.lastClickTime = currentTime;
        if (position == 4) {
            SettingsAdapter.openWifiApp(adapter.context);
        } else if (position == 6) {
            Intent intent_About = new Intent(adapter.context, AboutActivity.class);
            adapter.context.startActivity(intent_About);
        } else {
            boolean isConn = CommonUtils.isNetworkConnected(adapter.context);
            if (!isConn) {//没有网络
                ToastUtil.showToast(adapter.context, "请连接网络", true);
                return;
            }
            // Positions 0 to 2 then also need a non-empty login phone in the session; positions 3
            // and 5 do not, and a position with no case below does nothing after these checks.
            if (!PersonalFragment.loggedIn || adapter.phoneNumber == null) {
                ToastUtil.doNothing();
                return;
            }
            switch (position) {
                case 0:
                    if (!TextUtils.isEmpty(adapter.session.getLogPhone())) {
                        Intent intent_wallet = new Intent(adapter.context, WebViewActivity.class);
                        // Reads adapter.userInfo, so setUserInfo must have been called before this
                        // row is tapped.
                        intent_wallet.putExtra("url", adapter.userInfo.getRegisterurl());
                        adapter.context.startActivity(intent_wallet);
                    } else {
                        ToastUtil.showToast(adapter.context, "请先登录", true);
                    }
                    break;
                case 1: //充值
                    if (!TextUtils.isEmpty(adapter.session.getLogPhone())) {
                        Intent intent = new Intent(adapter.context, ReChargeActivity.class);
                        intent.putExtra("phoneNum", adapter.phoneNumber);
                        adapter.context.startActivity(intent);
                    } else {
                        ToastUtil.showToast(adapter.context, "请先登录", true);
                    }
                    break;
                case 2:
                    if (!TextUtils.isEmpty(adapter.session.getLogPhone())) {
                        Intent intent_exchange = new Intent(adapter.context, ExchangeActivity.class);
                        adapter.context.startActivity(intent_exchange);
                    } else {
                        ToastUtil.showToast(adapter.context, "请先登录", true);
                    }
                    break;
				case 3:
					SettingsAdapter.openMainApp(adapter.context);
					break;
                case 5: //邀请码
                    Intent share_code = new Intent(adapter.context, ShareCodeActivity.class);
                    adapter.context.startActivity(share_code);
                    break;
            }

        }
    }
}
