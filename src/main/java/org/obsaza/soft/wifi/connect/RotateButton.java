/*
 * Wraps an ImageView that spins once around its centre when startSpin is called, and wires its
 * click listener at construction.
 */
package org.obsaza.soft.wifi.connect;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

public final class RotateButton {

    /**
     * A full turn pivoting on the view centre; the constructor sets it to 800 ms, a single run and
     * constant speed.
     */
    private RotateAnimation spinAnimation = new RotateAnimation(
            0.0F, 360.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);

    private View.OnClickListener clickListener;

    ImageView button;

    public RotateButton(ImageView button, View.OnClickListener l) {
        this.button = button;
        this.clickListener = l;
        this.button.setOnClickListener(clickListener);
        spinAnimation.setDuration(800L);
        spinAnimation.setRepeatCount(0);
        spinAnimation.setInterpolator(new LinearInterpolator());
    }

    /**
     * 开始旋转动画
     */
    public final void startSpin() {
        // Clearing first makes a tap during a turn restart the spin from 0°. Each call attaches a
        // new SpinAnimationListener, which replaces the previous one.
        button.clearAnimation();
        button.startAnimation(spinAnimation);
        spinAnimation.setAnimationListener(new SpinAnimationListener(this));
    }

}
