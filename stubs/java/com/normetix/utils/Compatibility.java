// Stand-in for the SIP library's API-level check (com.normetix.utils.Compatibility).
package com.normetix.utils;

import android.os.Build;

public final class Compatibility {
	public static boolean isCompatible(int apiLevel) {
		return Build.VERSION.SDK_INT >= apiLevel;
	}
}
