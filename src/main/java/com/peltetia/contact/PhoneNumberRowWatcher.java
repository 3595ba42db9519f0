/*
 * Drives one phone number row in the contact editor. Typing into an empty row appends a new empty
 * row with the next view id and shows this row's delete button. Clearing all text, or pressing
 * delete, removes this row. beforeTextChanged saves the old text that afterTextChanged compares
 * against, which relies on TextWatcher calling them in that order. After each add or remove, the
 * editor's line visibility is refreshed.
 */
package com.peltetia.contact;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.peltetia.utils.CallManager;

import org.YiDont.peltetia.R;

/**
 * 添加联系方式TextWatcher实现
 */
final class PhoneNumberRowWatcher implements TextWatcher, View.OnClickListener {

    /**
     * 删除包含电话号码条目的视图
     */
    private ImageView deleteButton;

    /**
     * TextWatcher文本改变之前时的内容
     */
    private String previousText;

    /**
     * 视图唯一的ID
     */
    private int viewId;

    /**
     * 所在的联系人编辑界面
     */
    private ContactEdit editor;

    /**
     * 构造函数
     * @param editor Activity
     * @param viewId 视图唯一的ID
     * @param phoneRow 联系方式的视图
     * @param number 已存在的电话号码字符串
     */
    public PhoneNumberRowWatcher(ContactEdit editor, int viewId, View phoneRow, String number) {
        this.editor = editor;
        this.viewId = viewId;
        deleteButton = (ImageView) phoneRow.findViewById(R.id.contact_phone_number_des);
        deleteButton.setOnClickListener(this);
        final EditText numberEdit = (EditText) phoneRow.findViewById(R.id.contact_phone_number_edit);
        CallManager.setHintText(numberEdit, 14, "请输入电话号码");
        if (!TextUtils.isEmpty(number)) {
            numberEdit.setText(number);
        }
        // The listener is added after the initial text is set, so filling in an existing number
        // does not append a new row.
        numberEdit.addTextChangedListener(this);
        numberEdit.clearFocus();

        // 创建时根据内容设置删除按钮的可见性
        if (numberEdit.getText().toString().equals("")) {
            deleteButton.setVisibility(View.GONE);
        } else
            deleteButton.setVisibility(View.VISIBLE);
    }

    @Override
    public final void afterTextChanged(Editable s) {

        // Example: "12" to "1" is a deletion that keeps the row; "1" to "" removes it.
        if (previousText.length() > s.toString().length()) {
            // 删除模式（删除字符）
            if (s.toString().length() == 0) {

                editor.phoneContainer.removeView(editor.findViewById(this.viewId));
                deleteButton.setVisibility(View.GONE);
                editor.updateLineVisibility();

            }
        } else if (previousText.length() != s.toString().length()) {
            // Only the first character typed into an empty row appends a row, as in "" to "5"; "5"
            // to "56" adds nothing. The new row's id is this row's id plus one.
            if (previousText.length() == 0) {
                editor.phoneContainer.addView(ContactEdit.createEmptyPhoneItem(editor, this.viewId + 1, null));
                deleteButton.setVisibility(View.VISIBLE);
                editor.updateLineVisibility();

            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        previousText = s.toString();
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public final void onClick(View v) {
        // Removes only this row, found by its own view id, and leaves the other rows in place.
        editor.phoneContainer.removeView(editor.findViewById(this.viewId));
        editor.updateLineVisibility();
    }
}
