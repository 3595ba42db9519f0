/*
 * Runs fragment updates on the thread whose looper it was created on, switching on msg.what;
 * unmatched codes are ignored.
 */
package com.peltetia.personal;

import android.os.Handler;
import android.os.Message;

import com.peltetia.utils.ToastUtil;

final class PersonalHandler extends Handler {
    private PersonalFragment fragment;
    /**
     * @param fragment fragment需要传递进来，方便handler调用方法
     */
    PersonalHandler(PersonalFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 3333:
                // Either marker value sets needRefresh before the profile is requested again;
                // without them the request goes out with the flag left as it was.
                if (msg.arg1 == 3332 || msg.arg2 == 3331) {
                    fragment.needRefresh = true;
                }
                fragment.requestPersonalInfo();
                break;
            case 3334:
                ToastUtil.doNothing();
                break;
            case 3335:
                fragment.needRefresh = true;
                //刷新ui
                fragment.refreshGoldCounts();
                break;
        }
    }
}
