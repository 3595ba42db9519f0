/*
 * Caches one row's icon, number and date views so a reused row needs no new lookups.
 */
package com.peltetia.phoneinfo;

import android.widget.ImageView;
import android.widget.TextView;

final class DialItemHolder {

	ImageView typeIcon;
	TextView numberText, dateText;
}
