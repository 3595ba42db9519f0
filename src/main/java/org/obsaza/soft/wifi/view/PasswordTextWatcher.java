/*
 * Turns the popup's save button on only while the password field holds at least 8 characters, and
 * swaps its background to match; the other two callbacks do nothing.
 */
package org.obsaza.soft.wifi.view;

import android.text.Editable;
import android.text.TextWatcher;

import org.YiDont.peltetia.R;

final class PasswordTextWatcher implements TextWatcher {
	private WifiPasswordPopup dialog;
	PasswordTextWatcher(WifiPasswordPopup dialog) {
		this.dialog = dialog;
	}
	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {

	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public final void afterTextChanged(Editable s) {
		// Example: a 7-character entry leaves save disabled and typing the 8th enables it; spaces
		// count, since the text is not trimmed here.
		if (s.length() >= 8) {
			dialog.saveButton
					.setBackgroundResource(R.drawable.mydialog2_save1);
			dialog.saveButton.setEnabled(true);
		} else {
			dialog.saveButton
					.setBackgroundResource(R.drawable.mydialog2_cancle1_1);
			dialog.saveButton.setEnabled(false);
		}
	}
	
}
