/*
 * Finishes the hosting activity when the attached view is clicked; the stored context must be an
 * Activity, or the cast fails when the view is clicked.
 */
package com.peltetia.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;

final class BackClickListener implements View.OnClickListener {
	private final Context context;
	BackClickListener(TopLayout topLayout,Context context){
		this.context=context;
	}
	@Override
	public final void onClick(View view) {
		Activity activity=(Activity)context;
		activity.finish();
	}
}
