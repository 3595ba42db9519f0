/*
 * Handles the result of an SMS send. It marks the message's row in the SMS provider as sent or
 * failed, shows a toast, and broadcasts msg_send_result_action with isSuccess and the message id.
 * The id comes from the sendMsgId long extra and is passed on as a string.
 */
package com.peltetia.receiver;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.BaseColumns;
import android.provider.Telephony.Sms;

import com.peltetia.utils.ToastUtil;

@SuppressLint("InlinedApi")
@TargetApi(Build.VERSION_CODES.KITKAT)
public final class SmsSendResultReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {

        Intent sendResultIntent = new Intent();
        sendResultIntent.setAction("msg_send_result_action");
        // A missing sendMsgId extra gives the string "0". The same string is used both in the
        // update selection and in the outgoing broadcast.
        String msgId = String.valueOf(intent.getLongExtra("sendMsgId", 0));

        // 获取短信发送状态
        
        ContentValues values = new ContentValues();
        // Only RESULT_OK counts as success; every other result code takes the failure branch.
        switch (getResultCode()) {
            case android.app.Activity.RESULT_OK:
                sendResultIntent.putExtra("isSuccess", true);
                sendResultIntent.putExtra("sendMsgId", msgId);
                values.clear();
                values.put(Sms.TYPE, Sms.MESSAGE_TYPE_SENT);
                // The SMS row's TYPE is updated before the result is broadcast, so listeners that
                // re-read the provider see the new state.
                String updateSuccess = "updateSuccess=="
                        + context.getContentResolver().update(Sms.CONTENT_URI,
                                values, BaseColumns._ID + "=?",
                                new String[] { msgId });
                ToastUtil.showToast(context, "短信发送成功", true);
                break;

            default:
            	sendResultIntent.putExtra("isSuccess", false);
                sendResultIntent.putExtra("sendMsgId", msgId);
                values.clear();
                values.put(Sms.TYPE, Sms.MESSAGE_TYPE_FAILED);
                String updateFail = "updateFail=="
                        + context.getContentResolver().update(Sms.CONTENT_URI,
                                values, BaseColumns._ID + "=?",
                                new String[] { msgId });
                ToastUtil.showToast(context, "发送失败", true);
                break;
        }
        // Sent after either branch, so each call ends with exactly one result broadcast.
        context.sendBroadcast(sendResultIntent);
    }
}
