package com.peltetia.dial;

import android.view.View;

/**
 * 焦点变化时显示输入栏
 */
public final class FocusChangeListener implements View.OnFocusChangeListener {
    private DialFragment fragment;

    public FocusChangeListener(DialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // The input bar is shown whether focus is gained or lost.
        this.fragment.inputLayout.setVisibility(View.VISIBLE);
    }
}
