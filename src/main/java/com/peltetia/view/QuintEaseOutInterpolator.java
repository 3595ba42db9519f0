/*
 * Quintic ease-out curve f(t) = (t - 1)^5 + 1: 0 maps to 0, 1 maps to 1, and 0.5 maps to 0.96875.
 */
package com.peltetia.view;

import android.view.animation.Interpolator;

final class QuintEaseOutInterpolator implements Interpolator {
	@Override
	public final float getInterpolation(float value) {
		float time = value - 1.0f;
		return time * (time * time * time * time) + 1F;
	}
}
