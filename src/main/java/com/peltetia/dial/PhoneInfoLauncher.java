/*
 * Click listener for a call-log row's arrow; it opens the detail screen for the number captured
 * when the row was bound.
 */
package com.peltetia.dial;

import android.content.Intent;
import android.view.View;

import com.peltetia.bean.DialBean;
import com.peltetia.phoneinfo.PhoneInfo;
import com.peltetia.phoneinfo.PhoneInfoCur;

final class PhoneInfoLauncher implements View.OnClickListener {
    private DialAdapter adapter;
    private DialBean bean;

    PhoneInfoLauncher(DialAdapter adapter, DialBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public final void onClick(View paramView) {
        Intent intent = new Intent(this.adapter.context, PhoneInfoCur.class);
        // Set before startActivity, so it is in place when the detail screen starts.
        PhoneInfo.firstStart = true;
        // The DialBean travels as an intent extra under the key PhoneInfo.
        intent.putExtra("PhoneInfo", this.bean);
        this.adapter.context.startActivity(intent);
    }
}
