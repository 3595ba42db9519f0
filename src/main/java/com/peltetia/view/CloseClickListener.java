/*
 * Closes the hosting activity on click by casting the stored context to Activity and finishing it;
 * a context that is not an Activity throws ClassCastException.
 */
package com.peltetia.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	private final Context context;
	CloseClickListener(final TopLayout topLayout,Context context){
		this.context=context;
	}
	@Override
	public final void onClick(View view) {
		Activity activity=(Activity)context;
		activity.finish();
	}
}
