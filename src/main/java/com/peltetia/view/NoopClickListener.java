/*
 * Click handler with an empty body; attaching it still makes a view clickable, so the view
 * swallows taps.
 */
package com.peltetia.view;

import android.view.View;

final class NoopClickListener implements View.OnClickListener {

	NoopClickListener(NoPermsView parent) {
	}

	@Override
	public final void onClick(View v) {
	}
}
