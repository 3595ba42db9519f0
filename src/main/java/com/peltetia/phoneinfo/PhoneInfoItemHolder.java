/*
 * Holds one row's icon, number and date views, with the same fields as DialItemHolder.
 */
package com.peltetia.phoneinfo;

import android.widget.ImageView;
import android.widget.TextView;

final class PhoneInfoItemHolder {

	ImageView typeIcon;
	TextView numberText, dateText;
}
