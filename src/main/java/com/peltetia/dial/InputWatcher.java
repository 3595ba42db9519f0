/*
 * Watches the dial input, formats the typed number into space-separated groups and schedules the
 * call-log query. Text the watcher sets itself is skipped once through the shared handleChange
 * flag. Each change re-posts message 1007 to the fragment's handler, so the query runs 250 ms
 * after the last keystroke. The people button's image and tag, and the visibility of the input and
 * bottom bar, follow whether the text is empty.
 */
package com.peltetia.dial;

import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import org.YiDont.peltetia.R;

final class InputWatcher implements TextWatcher {
    private DialFragment fragment;

    InputWatcher(DialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // 格式化后重新设置文本时跳过一次
        if (!fragment.handleChange) {
            fragment.handleChange = true;
            return;
        }
        String number = fragment.digitsText.getText().toString().trim();// 获取输入框号码
        // When fromSearch is set, the number is formatted here. If the number is non-empty, it is
        // then formatted again by the check below.
        if (fragment.fromSearch) {// 是点击search点击历史得到的展示电话号码
            formatNumber(number);// 将号码分段
            if (!number.equals("")) {
                fragment.peopleButton.setImageResource(R.drawable.main_call_bottom_people);
            }
        }
        if (number.length() != 0) {
            formatNumber(number);// 将号码分段
        }
        number = fragment.digitsText.getText().toString().trim();

        // The first change posts the query and sets inputChanged through markInputChanged. Later
        // changes cancel any pending 1007 before posting again, so rapid typing leads to a single
        // query.
        if (!fragment.inputChanged) {
            Message msg = fragment.handler.obtainMessage(1007);
            fragment.handler.sendMessageDelayed(msg, 250);
            DialFragment.markInputChanged(fragment, true);
        } else {
            fragment.handler.removeMessages(1007);
            Message msg = fragment.handler.obtainMessage(1007);
            fragment.handler.sendMessageDelayed(msg, 250);
        }
    }

    private void formatNumber(String number) {
        number = number.replaceAll(" ", "");
        // Numbers of 4 to 7 digits are split after the third digit. For example, "1381234" becomes
        // "138 1234". Numbers of 3 digits or fewer are left unchanged.
        if (number.length() > 3 && number.length() < 8) {
            number = (new StringBuilder(String.valueOf(number.substring(0, 3)))).append(" ")
                    .append(number.substring(3)).toString();
            fragment.handleChange = false;
            fragment.digitsText.setText(number);
        } else if (number.length() > 7 && number.length() < 12) {
            number = (new StringBuilder(String.valueOf(number.substring(0, 3)))).append(" ")
                    .append(number.substring(3, 7)).append(" ")
                    .append(number.substring(7)).toString();
            fragment.handleChange = false;
            fragment.digitsText.setText(number);
        } else if (number.length() > 11) {
            fragment.handleChange = false;
            fragment.digitsText.setText(number);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public final void afterTextChanged(Editable s) {
        boolean isEmpty = s.toString().equals("");
        // DialClickListener reads the "add" tag to choose its toast. An empty input restores the
        // people image and sets an empty tag.
        fragment.peopleButton.setImageResource(isEmpty ? R.drawable.main_call_bottom_people
                : R.drawable.main_call_bottom_add);
        fragment.peopleButton.setTag(isEmpty ? "" : "add");

        if (isEmpty) {
            fragment.tabActivity.setBottomLayoutVisibility(View.GONE);
            fragment.digitsText.setVisibility(View.GONE);//隐藏电话号码显示
        } else {
            fragment.tabActivity.setBottomLayoutVisibility(View.VISIBLE);
            fragment.digitsText.setVisibility(View.VISIBLE);//显示 电话号码显示
        }
    }
}
