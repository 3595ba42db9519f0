/*
 * Posted from the OpenWifiView constructor to begin the cover image's motion. It attaches a 40 px
 * downward translation lasting 800 ms, repeated forever and started immediately.
 */
package org.obsaza.soft.wifi.view;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

final class TopImageAnimationStarter implements Runnable {
	private OpenWifiView view;

	TopImageAnimationStarter(OpenWifiView view) {
		this.view = view;
	}

	@Override
	public final void run() {

		// Only y changes, from 0 to 40 px. Each repeat restarts from the original position.
		Animation translateAnim = new TranslateAnimation(0, 0, 0, 40); // 移动的动画
		translateAnim.setDuration(800);
		translateAnim.setRepeatCount(Animation.INFINITE);
		view.centerImageTop.setAnimation(translateAnim);
		translateAnim.startNow();

	}
}
