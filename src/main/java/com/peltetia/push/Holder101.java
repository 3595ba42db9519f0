/*
 * Caches the time and content text views of a 101 row.
 */
package com.peltetia.push;

import android.widget.TextView;

final class Holder101 {
	TextView time, content;
}
