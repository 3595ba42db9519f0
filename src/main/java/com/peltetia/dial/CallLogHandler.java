/*
 * Receives the result codes that QueryResultTask sends and applies them to CallListCur's views on
 * the thread the handler was built on: -1 shows the no-permission panel, 1 attaches the adapter,
 * and 2 also reveals the list and hides the empty image.
 */
package com.peltetia.dial;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.peltetia.utils.ToastUtil;

final class CallLogHandler extends Handler {

    private CallListCur callList;

    /**
     * Handler() binds to the looper of the constructing thread; CallListCur builds this handler
     * while its view is being constructed.
     */
    CallLogHandler(CallListCur callList) {
        super();
        this.callList = callList;
    }

    @Override
    public final void handleMessage(Message message) {

        super.handleMessage(message);
        // Every message ends loading, whatever its code.
        callList.loadingBar.setVisibility(View.GONE);
        switch (message.what) {
            case -1: {
                ToastUtil.showToast(callList.context, "465", false);
                callList.noDialImage.setVisibility(View.GONE);
                callList.noPermsView.setVisibility(View.VISIBLE);

                break;
            }
            case 1: {
                callList.listView.setAdapter(callList.adapter);
                break;
            }
            case 2: {
                callList.listView.setVisibility(View.VISIBLE);
                callList.noDialImage.setVisibility(View.GONE);
                callList.listView.setAdapter(callList.adapter);
                break;
            }
            default: {
                break;
            }
        }
    }
}
