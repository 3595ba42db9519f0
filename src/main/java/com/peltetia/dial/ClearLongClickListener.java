/*
 * Clears the fragment's shared dial input on a long press and reports the long press as not
 * consumed.
 */
package com.peltetia.dial;

import android.view.View;

final class ClearLongClickListener implements View.OnLongClickListener {
    private DialFragment fragment;

    ClearLongClickListener(DialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onLongClick(View v) {
        this.fragment.digitsText.setText("");
        return false;
    }
}
