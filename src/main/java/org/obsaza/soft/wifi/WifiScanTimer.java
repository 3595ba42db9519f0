package org.obsaza.soft.wifi;

import android.os.CountDownTimer;
import android.view.View;

final class WifiScanTimer extends CountDownTimer {
	private UnUnited owner;

	public WifiScanTimer (UnUnited unUnited, long millisInFuture,
			long countDownInterval) {
		super(millisInFuture, countDownInterval);
		owner = unUnited;
	}

	@Override
	public final void onFinish () {
		owner.view.showOpenWifi();
		// Reached when no network was found within 15 s; shows the no-WiFi layout and re-enables
		// clicks.
		owner.canConnect = true;// 开启轮询失败，初始化允许点击，继续连接
		owner.view.getNowifiLayout().setVisibility(View.VISIBLE);
	}

	@Override
	public final void onTick (long millisUntilFinished) {
		owner.scanWifi();
	}
}
