/*
 * Switches the popup's password field between visible and masked input when the show-password
 * checkbox changes. In both modes it then places the cursor after the last character. The checked
 * state decides visible text, and the unchecked state restores the masked text class.
 */
package org.obsaza.soft.wifi.view;

import android.text.InputType;
import android.widget.CompoundButton;

final class ShowPasswordListener implements CompoundButton.OnCheckedChangeListener {
	
	private WifiPasswordPopup dialog;
	
	ShowPasswordListener(WifiPasswordPopup dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (isChecked) {
			dialog.passwordEditText.getEditText().setInputType(
					InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			String pwd = dialog.passwordEditText.getEditText().getText()
					.toString();
			// setSelection with the text length puts the cursor at the end; an empty field gives
			// position 0.
			dialog.passwordEditText.getEditText().setSelection(pwd.length());
		} else {
			dialog.passwordEditText.getEditText().setInputType(
					InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			String pwd = dialog.passwordEditText.getEditText().getText()
					.toString();
			dialog.passwordEditText.getEditText().setSelection(pwd.length());
		}
	}

}
