/*
 * Handles a save result. It re-enables the pressed button and closes the loading dialog, then
 * toasts the error text, or finishes the editor when there is none.
 */
package com.peltetia.contact;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.peltetia.utils.ToastUtil;

final class SaveResultHandler extends Handler {

    private ContactEdit editor;

    SaveResultHandler(ContactEdit edit) {
        this.editor = edit;
    }

    @Override
    public final void handleMessage(final Message msg) {
        // obj must be a two-element array holding the view at 0 and an error String or null at 1.
        final Object[] data = (Object[]) msg.obj;
        ((View) data[0]).setEnabled(true);
        editor.loadingDialog.dismiss();
        if (data[1] != null) {
            ToastUtil.showToast(editor.context, (String) data[1], true);
        } else {
            editor.finish();
        }
    }
}
