/*
 * Forwards the profile request's raw response string to the fragment for parsing, and turns a
 * failed request into a toast asking the user to check the network.
 */
package com.peltetia.personal;

import com.squareup.okhttp.Request;
import com.peltetia.net.ResponseListener;
import com.peltetia.utils.ToastUtil;

import java.io.IOException;

final class ProfileRequestCallback implements ResponseListener {
    private PersonalFragment fragment;

    ProfileRequestCallback(PersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(String result) {
        fragment.handleProfileResponse(result);
    }

    @Override
    public final void onFailure(Request request, IOException e) {
        ToastUtil.showToast(fragment.context, "请求网络失败，请检查网络", true);
    }
}
