// Stand-in for the SIP library's smiley parser (com.normetix.utils.SmileyParser): no smiley images
// ship, so the text comes back as spannable text without image spans.
package com.normetix.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;

public class SmileyParser {
	private static SmileyParser instance;

	public static void init(Context context) {
		if (instance == null) {
			instance = new SmileyParser();
		}
	}

	public static SmileyParser getInstance() {
		return instance;
	}

	public CharSequence addSmileySpans(CharSequence text) {
		return new SpannableStringBuilder(text);
	}
}
