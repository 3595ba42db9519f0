/*
 * Handler whose constructor ignores the registrar and whose handleMessage has an empty body.
 */
package com.peltetia.utils;

import android.os.Handler;
import android.os.Message;

final class PlaceholderHandler extends Handler {
	PlaceholderHandler(ContentObserverRegistrar registrar) {
	}

	@Override
	public final void handleMessage(Message msg) {
	}
}
