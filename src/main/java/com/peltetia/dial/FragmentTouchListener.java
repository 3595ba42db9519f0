package com.peltetia.dial;

import android.view.MotionEvent;
import android.view.View;

final class FragmentTouchListener implements View.OnTouchListener {
    private DialFragment fragment;

    FragmentTouchListener(DialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Any touch hides the dial input; returning false lets the view handle the touch as well.
        this.fragment.hideInput();// 隐藏拨号界面
        return false;
    }
}
