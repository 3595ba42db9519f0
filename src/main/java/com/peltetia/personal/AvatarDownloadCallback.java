/*
 * Tracks an avatar file download through the HTTP library's callbacks, using the fragment's shared
 * recentText view. The view is shown at start, updated with a whole-number percentage while
 * loading, and hidden on success or failure. A successful download refreshes the photo and clears
 * the portrait-upload flag that a successful upload sets.
 */
package com.peltetia.personal;

import android.view.View;

import com.peltetia.utils.ToastUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

final class AvatarDownloadCallback extends RequestCallBack<File> {

    private PersonalFragment fragment;

    AvatarDownloadCallback(PersonalFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onLoading(long total, long current, boolean isUploading) {
        super.onLoading(total, current, isUploading);
        // Progress of the download (isUploading is false) is shown as a percentage.
        if (!isUploading) {
            // The cast to double keeps the division from truncating to 0; for example 512 of 2048
            // bytes gives 0.25, then 25%, and 1023 of 2048 gives 49.95, truncated to 49%.
            double recent = (current) / (double) total;
            int recentpercen = (int) (100 * (recent));
            //设置下载的进度
            fragment.recentText.setText(recentpercen + "%");
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        //每次下载前 先把进度 recentText 显示
        fragment.recentText.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onSuccess(ResponseInfo<File> responseInfo) {
        fragment.refreshPhoto();
        fragment.prefs.setPortraitUpload(false);
        //把进度隐藏
        fragment.recentText.setVisibility(View.GONE);
    }

    @Override
    public final void onFailure(HttpException e, String s) {
        //把进度隐藏
        fragment.recentText.setVisibility(View.GONE);
        //下载失败
        ToastUtil.showToast(fragment.context, "头像下载失败", true);
    }
}
