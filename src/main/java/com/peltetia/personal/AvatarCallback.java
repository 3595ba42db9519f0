/*
 * Receives a processed bitmap through BitmapCallback and passes it to the fragment for upload, but
 * only while a network connection is present.
 */
package com.peltetia.personal;

import android.graphics.Bitmap;

import com.peltetia.utils.CommonUtils;
import com.peltetia.utils.ToastUtil;

/**
 * 选择图片完成后的回调，用来上传头像
 */
final class AvatarCallback implements BitmapCallback {

    /**
     * Fragment that supplies the context and the upload call.
     */
    private PersonalFragment fragment;

    AvatarCallback(PersonalFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 图片处理完成后的回调
     *
     * @param bitmap 要上传到服务器的头像
     */
    @Override
    public final void onBitmapReady(Bitmap bitmap) {
        //上传图片
        boolean isConn = CommonUtils.isNetworkConnected(fragment.context);
        if (isConn) {
            fragment.uploadPhoto(bitmap);
        } else {
            ToastUtil.doNothing();
        }
    }
}
