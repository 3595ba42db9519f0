/*
 * Caches the text and picture of a nested 102 row of view type 0.
 */
package com.peltetia.push;

import android.widget.ImageView;
import android.widget.TextView;

final class LargeViewHolder {
	TextView text;
	ImageView icon;
}
