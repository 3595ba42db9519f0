/*
 * Silent variant of the timeout timer. When the countdown ends and the device is not fully
 * connected, it resets the adapter's header to the disconnected text, shows a timeout toast and
 * sets the adapter's state to "DISCONNECTED", with no password popup.
 */
package org.obsaza.soft.wifi.connect;

import android.content.Context;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.CountDownTimer;
import android.widget.Toast;

/**
 * WIFI连接超时定时器，目前规定10秒
 */
final class ConnectTimeoutTimer extends CountDownTimer {

	private WifiListAdapter owner;

	
	public ConnectTimeoutTimer(WifiListAdapter owner, long millisInFuture, long countDownInterval){
		super(millisInFuture, countDownInterval);
		this.owner = owner;
	}
	
	@Override
	public final void onFinish() {
		
		WifiManager wifiManager = (WifiManager) this.owner.context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		// Same connection test as the dialog timer: a real SSID plus a COMPLETED supplicant state
		// counts as success and leaves everything unchanged.
		if (null != wifiInfo && null != wifiInfo.getSSID() && !wifiInfo.getSSID().equals("") && !wifiInfo.getSSID().equals("0x") && !wifiInfo.getSSID().equals("<unknown ssid>") && wifiInfo.getSupplicantState() == SupplicantState.COMPLETED){
		}else{
			this.owner.headerView.showStatus("未连接","请连接免费WiFi");
			this.owner.headerView.getRefreshText().setText("刷新一下");
			this.owner.headerView.hideRefreshing();
			Toast.makeText(this.owner.context,"连接超时",Toast.LENGTH_SHORT).show();
			this.owner.state = "DISCONNECTED";
		}
	}

	@Override
	public final void onTick(long millisUntilFinished) {}

}
