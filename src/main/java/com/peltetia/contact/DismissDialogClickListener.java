/*
 * Click handler that only dismisses the confirm dialog it was given; the editor passed in is not
 * stored.
 */
package com.peltetia.contact;

import android.view.View;

import com.peltetia.view.ConfirmDialog;

final class DismissDialogClickListener implements View.OnClickListener {
    private final ConfirmDialog dialog;

    DismissDialogClickListener(ContactEdit editor, ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v) {
        dialog.dismiss();
    }
}
