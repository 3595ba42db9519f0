package org.obsaza.soft.wifi.connect;

import android.view.animation.Animation;

/**
 * Lets the refresh button take a tap again once its spin has ended.
 */
final class SpinAnimationListener implements Animation.AnimationListener {

	private RotateButton rotateButton;

	SpinAnimationListener(RotateButton rotateButton) {
		this.rotateButton = rotateButton;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		// The button takes no taps while it spins.
		rotateButton.button.setEnabled(false);
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// Once the spin ends, taps are taken again.
		rotateButton.button.setEnabled(true);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
}
