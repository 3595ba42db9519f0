/*
 * Holds the text and divider views of one popup text row; the constructor's panel argument is not
 * stored.
 */
package com.peltetia.contact;

import android.widget.ImageView;
import android.widget.TextView;

public final class TextItemViewHolder {

	public TextView nameText;
	protected ImageView divider;

	protected TextItemViewHolder(final BaseContactPopup baseContactPopup) {
	}
}
