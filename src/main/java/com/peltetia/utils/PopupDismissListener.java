/*
 * Closes the update popup on click; the popup object stays cached in AppUpdater, so
 * showUpdatePopup later shows the same instance again.
 */
package com.peltetia.utils;

import android.view.View;

final class PopupDismissListener implements View.OnClickListener {

    private final AppUpdater updater;

    PopupDismissListener(AppUpdater appUpdater) {
        updater = appUpdater;
    }

    @Override
    public final void onClick(View v) {
        updater.updatePopup.dismiss();
    }
}
