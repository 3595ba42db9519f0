/*
 * Opens a QQ chat through the Tencent SDK with one of five customer-service ids chosen at random,
 * and shows a toast when the conversation cannot be started.
 */
package com.peltetia.utils;

import android.app.Activity;

import com.tencent.open.wpa.WPA;
import com.tencent.tauth.Tencent;

public final class QqCustomerService {

    private static String[] customerServiceIds = new String[]{"100000001", "100000002", "100000003",
            "100000004", "100000005"};

    public static void openCustomerService(Activity activity) {
        // random() * 4 rounded gives 0 to 4, one index per id; 0 and 4 come up half as often as
        // the others, e.g. 0.1 * 4 = 0.4 rounds to 0 but 0.2 * 4 = 0.8 rounds to 1.
        int index = (int) Math.round(Math.random() * 4);
        Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
        WPA wpa = new WPA(activity, mTencent.getQQToken());
        int result = wpa.startWPAConversation(activity, customerServiceIds[index], "");
        if (result != 0) {
            ToastUtil.showToast(activity, "联系示例客服失败，手机是否已经安装了QQ软件", true);
        }
    }
}
