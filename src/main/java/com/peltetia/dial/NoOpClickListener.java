/*
 * Ignores clicks; the fragment passed to the constructor is not stored.
 */
package com.peltetia.dial;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
    NoOpClickListener(DialFragment fragment) {}

    @Override
    public final void onClick(View v) {}
}
