/*
 * Supplies the dial pad's MainController actions for the fragment. The left action dials the input
 * or stores a call style. The right action deletes the last character and clears fromSearch. A
 * long press clears the input.
 */
package com.peltetia.dial;

import com.peltetia.main.MainController;
import com.peltetia.utils.AppPreferences;
import com.peltetia.utils.ToastUtil;

final class DialPadCallback implements MainController {
    private DialFragment fragment;

    DialPadCallback(DialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleLeftAction() {
        String number = fragment.digitsText.getText().toString().replace(" ", "");
        AppPreferences appSettings = new AppPreferences(fragment.tabActivity, "system");
        // Input that equals one of callStyleCodes[0..3] is treated as a setting code: it stores call style
        // "0" to "3" and dials nothing.
        if (number.equals(fragment.callStyleCodes[0])) {
            appSettings.setCallStyle("0");
            ToastUtil.doNothing();
        } else if (number.equals(fragment.callStyleCodes[1])) {
            appSettings.setCallStyle("1");
            ToastUtil.doNothing();
        } else if (number.equals(fragment.callStyleCodes[2])) {
            appSettings.setCallStyle("2");
            ToastUtil.doNothing();
        } else if (number.equals(fragment.callStyleCodes[3])) {
            appSettings.setCallStyle("3");
            ToastUtil.doNothing();
        } else if (number.equals("")) {
            ToastUtil.showToast(fragment.tabActivity, "不能为空", true);
        } else if (number.length() <= 6) {
            ToastUtil.showToast(fragment.tabActivity, "号码长度必须大于6个", true);
        } else if (number.startsWith("+86")) {
            DialFragment.callNumber(fragment, number.subSequence(3, number.length()).toString());
        } else {
            DialFragment.callNumber(fragment, number);
        }
    }

    @Override
    public final void handleRightAction() {
        // Deletes from the unstripped text, so the character removed may be a formatting space.
        String number = fragment.digitsText.getText().toString();
        if (!number.equals("")) {
            CharSequence newNumber = number.subSequence(0, number.length() - 1);
            fragment.digitsText.setText(newNumber);
            fragment.fromSearch = false;
        }
    }

    @Override
    public final void handleLongPress() {
        fragment.digitsText.setText("");
    }
}
