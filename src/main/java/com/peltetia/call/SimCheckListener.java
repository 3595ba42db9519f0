/*
 * Saves the state of the callback warning's checkbox to the owner's preferences. While the value
 * that getStyleTishi reads back is true, CallbackDialer.setNumber skips the warning and starts the
 * callback at once.
 */
package com.peltetia.call;

import android.widget.CompoundButton;

final class SimCheckListener implements CompoundButton.OnCheckedChangeListener {

		private CallbackDialer owner;
	    SimCheckListener(CallbackDialer paramCallbackDialer) {
		      this.owner = paramCallbackDialer;
		    }

	   	@Override
	   	public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
		    {
		      this.owner.prefs.setStyleTishi(paramBoolean);
		    }
}
