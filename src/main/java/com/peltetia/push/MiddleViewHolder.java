/*
 * Caches the text and icon of a nested 102 row of view type 1.
 */
package com.peltetia.push;

import android.widget.ImageView;
import android.widget.TextView;

final class MiddleViewHolder {
	TextView text;
	ImageView icon;
}
