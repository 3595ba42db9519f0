/*
 * Caches the clickable layout, time and name texts, and icon of a 104 row.
 */
package com.peltetia.push;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class Holder104 {
	LinearLayout layout;
	TextView time, name;
	ImageView icon;
}
