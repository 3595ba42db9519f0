/*
 * Intercepts the back key so that it first hides the dial input layout.
 */
package com.peltetia.dial;

import android.view.KeyEvent;
import android.view.View;

final class KeyBackListener implements View.OnKeyListener {
    private DialFragment fragment;

    KeyBackListener(DialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean flag = false;
        // Only the key-down press of BACK is consumed, and only while the input is shown. In every
        // other case false is returned, so the event is passed on as usual.
        if (event.getAction() == KeyEvent.ACTION_DOWN && (KeyEvent.KEYCODE_BACK == keyCode)) {
            if (!this.fragment.isInputHidden()) {
                this.fragment.hideInput();
                flag = true;
            }
        }
        return flag;
    }
}
