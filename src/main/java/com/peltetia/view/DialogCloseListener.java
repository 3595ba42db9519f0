/*
 * Dismisses the given ConfirmDialog on click; ConfirmDialog attaches it to its top close view.
 */
package com.peltetia.view;

import android.view.View;

final class DialogCloseListener implements View.OnClickListener {
	private ConfirmDialog dialog;
	DialogCloseListener(ConfirmDialog dialog){
		this.dialog=dialog;
	}
	
	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}
	
}
