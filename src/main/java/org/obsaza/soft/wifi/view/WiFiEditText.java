/*
 * Compound view that inflates the wifiedittext layout into itself and exposes the EditText inside.
 * Both constructors run the same setup, so the view can be created in code or from XML. getText
 * returns the field's trimmed contents. getEditText hands out the EditText itself for listeners
 * and input-type changes, as WifiPasswordPopup and ShowPasswordListener use it.
 */
package org.obsaza.soft.wifi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.YiDont.peltetia.R;

public class WiFiEditText extends LinearLayout {

	private View contentView;
	

	private EditText inputEditText;


	public WiFiEditText(Context context) {
		super(context);
		initViews(context);
	}

	public WiFiEditText(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		initViews(context);
	}

	private void initViews(Context context) {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		contentView = layoutInflater.inflate(R.layout.wifiedittext, this);
		
		contentView.findViewById(R.id.wifiedittext_textView1);

		inputEditText = (EditText) contentView.findViewById(R.id.wifiedittext_editText1);

		contentView.findViewById(R.id.wifiedittext_checkBox1);
		
	}

	public final String getText() {
		// Repeats the lookup when the cached field is null before reading the text.
		if (inputEditText == null) {
			inputEditText = (EditText) contentView
					.findViewById(R.id.wifiedittext_editText1);
		}
		// trim removes leading and trailing whitespace, e.g. " abc " becomes "abc".
		return inputEditText.getText().toString().trim();
	}
	
	public final EditText getEditText()
	{
		// Unlike getText, this does not retry the lookup and returns the cached field as it is.
		return inputEditText;
	}



}
