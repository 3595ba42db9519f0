/*
 * Callable run off the UI thread that saves the contact, updating an existing one from the ids
 * looked up by the click listener or inserting a new one. It then posts the pressed view and any
 * error text to the editor's handler.
 */
package com.peltetia.contact;

import android.os.Message;
import android.view.View;

import java.util.concurrent.Callable;

final class ContactSaveTask implements Callable {
    private final boolean isEdit;
    private final Object[] params;
    private ContactEditClickListener clickListener;
    private final View v;

    ContactSaveTask(ContactEditClickListener clickListener, boolean isEdit, Object[] params,
            View v) {
        this.clickListener = clickListener;
        this.isEdit = isEdit;
        this.params = params;
        this.v = v;
    }

    @Override
    public final Object call() {
        return saveContact();
    }

    private Void saveContact() {
        String error = "";
        // In edit mode params must hold Strings at 0 and 2 and Integers at 1 and 3, or the casts
        // throw.
        if (isEdit)
            error = clickListener.editor.saveContact((String) params[0],
                    ((Integer) params[1]).intValue(), (String) params[2],
                    ((Integer) params[3]).intValue());
        else
            try {
                // Creating a contact that throws leaves error as "" and is still reported.
                error = ContactEdit.insertContact(clickListener.editor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        final Message message = new Message();
        Object[] result = new Object[2];
        result[0] = v;
        // result[1] stays null only when the save returned null; SaveResultHandler treats that as
        // success and finishes the editor.
        if (error != null)
            result[1] = error;
        message.obj = result;
        // The Message carries no what code; only obj holds the result.
        clickListener.editor.handler.sendMessage(message);
        return null;
    }
}
