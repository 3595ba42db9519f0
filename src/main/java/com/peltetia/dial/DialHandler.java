/*
 * Runs the delayed call-log query that InputWatcher posts as message 1007 after the input changes.
 * The query uses the input text with its spaces removed.
 */
package com.peltetia.dial;

import android.os.Handler;
import android.os.Message;

final class DialHandler extends Handler {
    private DialFragment fragment;

    DialHandler(DialFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1007:
                String number = this.fragment.digitsText.getText().toString();
                number = number.replace(" ", "");// 得到需要查询的号码字串
                // The query type passed to callLogList depends only on whether the stripped number
                // is empty.
                int type = number.equals("") ? 12 : 11;// 空号码显示全部记录，否则按T9查询

                this.fragment.callLogList.query(type, number);

                break;
        }
    }
}
