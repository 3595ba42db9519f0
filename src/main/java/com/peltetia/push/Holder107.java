/*
 * Caches the clickable layout, time, content and title texts, and picture of a 107 row.
 */
package com.peltetia.push;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class Holder107 {
	LinearLayout layout;
	TextView time, content, title;
	ImageView icon;
}
