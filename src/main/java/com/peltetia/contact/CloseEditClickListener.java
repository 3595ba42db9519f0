/*
 * Click handler that dismisses the confirm dialog and then finishes the contact edit activity,
 * leaving the editor.
 */
package com.peltetia.contact;

import android.view.View;

import com.peltetia.view.ConfirmDialog;

final class CloseEditClickListener implements View.OnClickListener {
    private ContactEdit editor;

    private final ConfirmDialog dialog;

    CloseEditClickListener(ContactEdit edit, ConfirmDialog dialog) {
        this.editor = edit;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v) {
        // The dialog is dismissed before finish() so it is not left showing over a finishing
        // activity.
        dialog.dismiss();
        editor.finish();
    }
}
