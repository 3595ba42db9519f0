/*
 * Clears a GestureLockView's selection, error flag and trail one second after input ends, then
 * re-enables touch.
 */
package com.peltetia.view;

import java.util.TimerTask;

final class ResetTask extends TimerTask {
	private GestureLockView owner;

	ResetTask(GestureLockView owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.touchY = 0;
		owner.touchX = 0;
		for (int i = 0; i < owner.points.length; i++) {
			owner.points[i].setChecked(false);
		}
		owner.error = false;
		owner.selected.clear();
		owner.path.reset();
		owner.inputEnabled = true;
		// run executes on the Timer's own thread, so the redraw is requested with postInvalidate.
		owner.postInvalidate();
	}
}
