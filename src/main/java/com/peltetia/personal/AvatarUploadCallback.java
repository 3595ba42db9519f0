/*
 * Follows an avatar upload through the HTTP library's callbacks, showing progress in the
 * fragment's recentText view as the download callback does. The server reply is JSON, and error
 * "100000" means success. On success the kept bitmap is shown and the portrait path and upload
 * flag are saved. The user's two duration fields are then rewritten from items and stored, and the
 * gold counts are refreshed. Any other error code is shown through ErrorMessages.
 */
package com.peltetia.personal;

import android.graphics.Bitmap;
import android.view.View;

import com.peltetia.bean.UserInfo;
import com.peltetia.utils.ErrorMessages;
import com.peltetia.utils.PathConstants;
import com.peltetia.utils.ToastUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

final class AvatarUploadCallback extends RequestCallBack<String> {
    /**
     * Kept so the new picture is only shown once the server accepts it.
     */
    private final Bitmap bitmap;
    private PersonalFragment fragment;

    AvatarUploadCallback(PersonalFragment fragment, Bitmap bitmap) {
        super();
        this.fragment = fragment;
        this.bitmap = bitmap;
    }

    @Override
    public final void onLoading(long total, long current, boolean isUploading) {
        super.onLoading(total, current, isUploading);
        if (isUploading) {
            // Cast to double avoids integer division; 300 of 1200 bytes sent gives 25%.
            double recent = (current) / (double) total;
            int recentpercen = (int) (100 * (recent));
            //设置上传的进度
            fragment.recentText.setText(recentpercen + "%");
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        //每次上传前 先把上传的进度 recentText 显示
        fragment.recentText.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onFailure(HttpException e, String s) {
        //把上传的进度隐藏
        fragment.recentText.setVisibility(View.GONE);
        //上传失败
        ToastUtil.showToast(fragment.context, "头像更改失败,请重新设置", true);
    }

    @Override
    public final void onSuccess(ResponseInfo<String> responseInfo) {
        //把上传的进度隐藏
        fragment.recentText.setVisibility(View.GONE);
        try {
            JSONObject jsonObject = new JSONObject(responseInfo.result);
            String error = jsonObject.getString("error");
            if (error.equals(String.valueOf(100000))) {//请求成功
                JSONObject items = jsonObject.getJSONObject("items");
                // These steps run before the later getInt and getString calls. A reply missing
                // style or a duration field still shows the new photo and saves the flags, but its
                // JSONException skips the remaining updates and the success toast.
                fragment.photoView.setImageBitmap(bitmap);
                fragment.prefs.setPortrait(PathConstants.PHOTO_FILE);
                fragment.prefs.setPortraitUpload(true);
                int refreshStyle = items.getInt("style");
                if (refreshStyle == 1) {//第一次修改头像会有奖励
                    ToastUtil.showToast(fragment.context, "首次上传头像奖励" + fragment.prefs.getEditInfo() + "分钟", true);
                }
                //重新保存一条userInfo
                Gson gson = new Gson();
                UserInfo userInfo = fragment.prefs.getUserInfo();
                if (userInfo != null) {
                    //更新两个时长字段，再转成json字符串
                    userInfo.setDuration_over(items.getString("duration_over"));
                    userInfo.setDuration_clear(items.getString("duration_clear"));
                    String userJson = gson.toJson(userInfo);
                    //保存json字符串
                    fragment.prefs.setUserInfoJson(userJson);
                    //重新设置金币的数量
                    fragment.needRefresh = true;
                    // needRefresh is set first, the same order PersonalHandler uses before calling
                    // refreshGoldCounts.
                    fragment.refreshGoldCounts();
                }
                ToastUtil.showToast(fragment.context, "头像更改成功", true);

            } else {
                ErrorMessages.showError(fragment.context, error, true);
            }
        } catch (JSONException e) {
            // Malformed JSON or a missing key is only printed; progress is already hidden and no
            // toast appears.
            e.printStackTrace();
        }
    }
}
