/*
 * Caches the content and time views of a received-message row as its view tag.
 */
package com.peltetia.sms;

import android.widget.TextView;

final class LeftItemHolder {
	TextView contentView;
	TextView timeView;
}
