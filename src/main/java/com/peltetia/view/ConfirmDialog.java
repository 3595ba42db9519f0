/*
 * Configurable dialog: setters store the title, content, button texts and visibility flags in
 * fields, and onCreate applies them to the inflated views. Setters take effect only when called
 * before the dialog is first shown; later calls change the fields but not the views. Getters hand
 * out the buttons, check box and edit text so callers can attach their own listeners. The top
 * close view dismisses the dialog through DialogCloseListener.
 */
package com.peltetia.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.YiDont.peltetia.R;

public final class ConfirmDialog extends Dialog {

	public ConfirmDialog(Context context, int theme) {
		// The dialog is always built with R.style.dialog2.
		super(context, R.style.dialog2);
	}

	@Override
	protected final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.view_dialog_custom_new);
		titleView = (TextView) findViewById(R.id.mydialog2_title);
		contentView = (TextView) findViewById(R.id.mydialog2_content);
		buttonLayout = (LinearLayout) findViewById(R.id.mydialog2_button_framelayout);
		// The flag defaults to true: callers use both buttons without turning them on.
		if (showButtonFrame)
			buttonLayout.setVisibility(View.VISIBLE);
		else
			buttonLayout.setVisibility(View.GONE);
		editText = (EditText) findViewById(R.id.mydialog_edit);
		
		checkText=(TextView) findViewById(R.id.mydialog_checktext);
		// The check text view is hidden every time the dialog is created.
		checkText.setVisibility(View.GONE);
		saveButton = (Button) findViewById(R.id.mydialog2_save);
		cancelButton = (Button) findViewById(R.id.mydialog2_cancle);
		checkBox = (CheckBox) findViewById(R.id.mydialog2_checkBox);
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.mydialog2_linearlayout);
		// Also true by default.
		if (showButtons)
			linearLayout.setVisibility(View.VISIBLE);
		else
			linearLayout.setVisibility(View.GONE);
		titleView.setText(title);
		contentView.setText(content + "                                ");
		saveButton.setText(saveText);
		cancelButton.setText(cancelText);
		checkBox.setText(checkBoxText);
		// The check box appears only when a text has been set; a null text hides it.
		checkBox.setVisibility(checkBoxText != null ? View.VISIBLE : View.GONE);
		// hideContent starts false, so the content text shows unless setContentHidden(true) was
		// called before the dialog was shown.
		if (!hideContent) {// 要显示
			contentView.setVisibility(View.VISIBLE);
		} else {// 隐藏
			contentView.setVisibility(View.GONE);
		}
		// Clicking the top close view dismisses this dialog.
		findViewById(R.id.dialog_top_close).setOnClickListener(
				new DialogCloseListener(this));
	}

	public Button getCancelButton() {
		// Looks the button up if onCreate has not cached it yet, and keeps the result for later
		// calls.
		if (cancelButton == null)
			cancelButton = (Button) findViewById(R.id.mydialog2_cancle);
		return cancelButton;
	}

	public Button getSaveButton() {
		if (saveButton == null)
			saveButton = (Button) findViewById(R.id.mydialog2_save);
		return saveButton;
	}

	public void setContentHidden(boolean state) {
		hideContent = state;
	}

	/**
	 * Returns null until onCreate has run, because the field is assigned only there.
	 */
	public EditText getEditText() {
		return editText;
	}

	public void setTitleText(String title) {
		this.title = title;
	}

	public void setContentText(String content) {
		this.content = content;
	}

	public void setCheckBoxText(String text) {
		checkBoxText = text;
	}

	public void setSaveText(String text) {
		saveText = text;
	}

	public void setCancelText(String text) {
		cancelText = text;
	}

	public void setButtonsShown(boolean state) {
		showButtons = state;
	}

	public CheckBox getCheckBox() {
		if (checkBox != null) {
			return checkBox;
		}
		// Same lazy lookup and caching as the button getters.
		checkBox = (CheckBox) findViewById(R.id.mydialog2_checkBox);
		return checkBox;

	}

	public void setButtonFrameShown(boolean state) {
		showButtonFrame = state;
	}

	private TextView titleView;
	private LinearLayout buttonLayout;
	private String title;
	private TextView contentView;
	private String content;
	private Button saveButton;
	private Button cancelButton;
	private String saveText;
	private String checkBoxText;
	private String cancelText;
	private boolean showButtons = true;
	private CheckBox checkBox;
	private EditText editText;
	private boolean hideContent;
	private boolean showButtonFrame = true;
	private TextView checkText;
}
