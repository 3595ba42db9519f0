/*
 * Click handler that only dismisses the given confirm dialog; the fragment argument is accepted
 * but not kept.
 */
package com.peltetia.contact;

import android.view.View;

import com.peltetia.view.ConfirmDialog;

final class DismissClickListener implements View.OnClickListener {
    private final ConfirmDialog dialog;

    DismissClickListener(ContactFragment contactFragment, ConfirmDialog batchDialog) {
        this.dialog = batchDialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
    }
}
