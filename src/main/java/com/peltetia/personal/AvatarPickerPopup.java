/*
 * Full-screen popup offering the avatar choices, whose three buttons each get their own
 * PhotoChoiceListener. The host forwards activity results to handleResult. Request codes 0 and 1
 * hand a picture Uri to PhotoPicker with a null callback. Request code 2 hands the whole result
 * intent to PhotoPicker together with the BitmapCallback set through setListener. Code 1 falls
 * back to the fixed photoUri when no intent comes back.
 */
package com.peltetia.personal;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peltetia.utils.PathConstants;
import com.peltetia.utils.PhotoPicker;
import com.peltetia.utils.ToastUtil;

import java.io.File;

import org.YiDont.peltetia.R;

/**
 * 头像选择弹出框
 */
@TargetApi(5)
public final class AvatarPickerPopup extends PopupWindow {

    private BitmapCallback listener;
    private View anchorView;
    private String photoPath;
    /**
     * Uri of a fixed file under PICTURE_DIR, built once in initView; it is the fallback source
     * when request code 1 returns no data.
     */
    Uri photoUri;
    private int[] buttonIds =
            {
                    R.id.take_photo_text, R.id.cancel_photo_text, R.id.select_photo_text
            };
    /**
     * Records which request, 0 or 1, last returned a result; request code 2 leaves it unchanged.
     */
    public int pickType = 0;
    Context context;

    public AvatarPickerPopup(Context context, View anchorView) {
        // anchorView is the popup's content view, sized to fill the parent, and the buttons are
        // looked up inside it.
        super(anchorView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        this.anchorView = anchorView;
        this.context = context;
        initView();
    }

    private void initView() {
        for (int i = 0; i < buttonIds.length; i++) {
            // Every id in buttonIds must exist in anchorView, since the cast result is used
            // without a null check.
            TextView button = (TextView) anchorView.findViewById(buttonIds[i]);
            PhotoChoiceListener listener = new PhotoChoiceListener(this, 500);
            button.setOnClickListener(listener);
        }
        setFocusable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setOutsideTouchable(true);
        // A PopupWindow needs a background for outside touches to dismiss it on some platform
        // levels, so a fully transparent drawable is set alongside setOutsideTouchable.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        photoPath = PathConstants.PICTURE_DIR + "picture.png";
        photoUri = Uri.fromFile(new File(photoPath));
    }

    public void showAt(View parent) {
        if (parent != null) {
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }

    public void handleResult(int requestCode, int resultCode, final Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    pickType = 0;
                    if (data != null) {
                        try {
                            PhotoPicker.getInstance(context).load(data.getData(), null, 2);
                        } catch (ActivityNotFoundException e) {
                            ToastUtil.showToast(context, "图片不存在", true);
                        }
                    }
                    break;
                case 1:
                    pickType = 1;
                    try {//没有返回数据时使用预设的图片路径
                        if (data != null) {
                            PhotoPicker.getInstance(context).load(data.getData(), null, 2);
                        } else {
                            PhotoPicker.getInstance(context).load(photoUri, null, 2);
                        }
                    } catch (ActivityNotFoundException e) {
                        ToastUtil.showToast(context, "图片不存在", true);
                    }
                    break;
                case 2:
                    if (data != null) {
                        // Only this path hands the listener from setListener to PhotoPicker; if
                        // setListener was never called, null is passed.
                        PhotoPicker.getInstance(context).load(data, listener);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public void setListener(BitmapCallback listener) {
        this.listener = listener;
    }
}
