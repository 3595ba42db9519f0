/*
 * Handles both buttons of the mobile-data ConfirmDialog: every click closes the dialog, and only
 * the button with id 2 starts the download, passing on the install flag given at construction.
 */
package com.peltetia.utils;

import android.view.View;

import com.peltetia.view.ConfirmDialog;

final class UpdateDialogListener implements View.OnClickListener {

    private AppUpdater updater;
    private final ConfirmDialog dialog;
    private final boolean installAfterDownload;

    UpdateDialogListener(AppUpdater appUpdater, ConfirmDialog dialog, boolean installAfterDownload) {
        updater = appUpdater;
        this.dialog = dialog;
        this.installAfterDownload = installAfterDownload;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        switch (v.getId()) {
            case 2:
                updater.downloadApk(installAfterDownload, false);
                break;
            // Other ids, including 1, end here and do nothing beyond the dismiss above.
            default:
                break;
        }
    }
}
