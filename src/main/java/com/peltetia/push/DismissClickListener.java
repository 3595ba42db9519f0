/*
 * Cancel-button listener that only closes the dialog it was given and leaves stored data
 * untouched.
 */
package com.peltetia.push;

import android.view.View;
import android.view.View.OnClickListener;

import com.peltetia.view.ConfirmDialog;

final class DismissClickListener implements OnClickListener {

    private final ConfirmDialog dialog;
    DismissClickListener(Announcement announcement, ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }

}
