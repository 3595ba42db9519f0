/*
 * Click handler that deletes one raw contact, matched by its _ID, from the contacts provider and
 * then closes the confirm dialog.
 */
package com.peltetia.contact;

import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.view.View;

import com.peltetia.view.ConfirmDialog;

final class DeleteRawContactClickListener implements View.OnClickListener {
    private final String rawContactId;
    private final ConfirmDialog dialog;
    private ContactFragment fragment;

    DeleteRawContactClickListener(ContactFragment fragment, String rawId, ConfirmDialog batchDialog) {
        this.fragment = fragment;
        this.rawContactId = rawId;
        this.dialog = batchDialog;
    }

    @Override
    public final void onClick(View v) {
        // The id is bound as a selection argument. The dialog is dismissed whatever number of rows
        // the delete reports.
        int index = this.fragment.context.getContentResolver()
                .delete(ContactsContract.RawContacts.CONTENT_URI, BaseColumns._ID + "=?",
                        new String[] { this.rawContactId });
        this.dialog.dismiss();
    }
}
