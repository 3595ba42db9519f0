/*
 * Runs from the queue after OpenWifiView.showRadar and hides the center image layout. Each run
 * adds a newly created RadarView to the frame layout and stores it in radarView so showOpenWifi
 * can remove it later.
 */
package org.obsaza.soft.wifi.view;

import android.view.View;

final class RadarRevealRunnable implements Runnable {

	private OpenWifiView view;

	RadarRevealRunnable(OpenWifiView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		view.centerImgLayout.setVisibility(View.GONE);
		view.radarView = new RadarView(view.getContext());
		view.frameLayout.addView(view.radarView);// 添加雷达动画
	}
}
