/*
 * Removes the last character of the fragment's dial input on each click and clears fromSearch; an
 * empty input is left untouched. The removed character may be one of the spaces that InputWatcher
 * inserts when it formats the number.
 */
package com.peltetia.dial;

import android.view.View;

final class DeleteClickListener implements View.OnClickListener {
    private DialFragment fragment;

    DeleteClickListener(DialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        String number = this.fragment.digitsText.getText().toString();
        if (!number.equals("")) {
            CharSequence newNumber = number.subSequence(0, number.length() - 1);
            this.fragment.digitsText.setText(newNumber);
            this.fragment.fromSearch = false;
        }
    }
}
