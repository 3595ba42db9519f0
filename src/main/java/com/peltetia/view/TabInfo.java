/*
 * Holds a tab's tag, fragment class and arguments; fragment is the only field that can change and
 * starts null.
 */
package com.peltetia.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 标签信息
 */
final class TabInfo {
	final String tag;
	final Class<?> clazz;
	final Bundle args;
	Fragment fragment;

	TabInfo(String tag, Class<?> clazz, Bundle bundle) {
		this.tag = tag;
		this.clazz = clazz;
		this.args = bundle;
	}
}
