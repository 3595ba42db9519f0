/*
 * Confirms the rename dialog. Empty input shows a toast and keeps the dialog open; otherwise the
 * name is stored on the editor, shown, and the dialog is closed.
 */
package com.peltetia.contact;

import android.text.TextUtils;
import android.view.View;

import com.peltetia.utils.ToastUtil;
import com.peltetia.view.ConfirmDialog;

final class NameConfirmClickListener implements View.OnClickListener {
    private ContactEdit editor;
    private final ConfirmDialog dialog;

    NameConfirmClickListener(ContactEdit edit, ConfirmDialog dialog) {
        this.editor = edit;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v) {
        final String str = dialog.getEditText().getText().toString();
        // TextUtils.isEmpty rejects only zero-length text, so a name made of spaces is accepted.
        if (TextUtils.isEmpty(str)) {
            ToastUtil.showToast(editor.context, "姓名不能为空", true);
        } else {
            editor.contactName = str;
            editor.nameView.setText(editor.contactName);
            dialog.dismiss();
        }
    }
}
