/*
 * Caches the content, time and status views of a sent-side row as its view tag.
 */
package com.peltetia.sms;

import android.widget.TextView;

final class RightItemHolder {
	TextView contentView;
	TextView timeView;
	TextView statusView;
}
