/*
 * Runs when a connection attempt's countdown ends. If the device is not fully associated, it marks
 * the owning adapter disconnected and brings a password popup back in front of the user. It reads
 * and writes the adapter's fields directly (context, headerView, state, dialog, listView,
 * connectingInfo, connectingTag, handler), so these must be set before the timer starts.
 */
package org.obsaza.soft.wifi.connect;

import android.content.Context;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.CountDownTimer;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.peltetia.utils.CommonUtils;

import org.YiDont.peltetia.R;
import org.obsaza.soft.wifi.view.WifiPasswordPopup;

/**
 * WIFI连接超时弹出框定时器，目前规定10秒
 */
final class ConnectTimeoutDialogTimer extends CountDownTimer{

	private WifiListAdapter owner;
	
	public ConnectTimeoutDialogTimer(WifiListAdapter owner, long millisInFuture, long countDownInterval){
		super(millisInFuture, countDownInterval);
		this.owner = owner;
	}
	
	@Override
	public final void onFinish() {

		WifiManager wifiManager = (WifiManager) this.owner.context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		// Counts as connected only when the SSID is non-null, is none of the placeholder strings
		// "", "0x" or "<unknown ssid>", and the supplicant state is COMPLETED; when connected, no
		// UI is touched at all.
		if (null != wifiInfo && null != wifiInfo.getSSID() && !wifiInfo.getSSID().equals("") && !wifiInfo.getSSID().equals("0x") && !wifiInfo.getSSID().equals("<unknown ssid>") && wifiInfo.getSupplicantState() == SupplicantState.COMPLETED){
		}else{
			this.owner.headerView.showStatus("未连接","请连接免费WiFi");
			this.owner.headerView.getRefreshText().setText("刷新一下");
			this.owner.headerView.hideRefreshing();
			this.owner.state = "DISCONNECTED";
			// With connectingTag 1 the existing popup is only re-shown. Otherwise the popup is
			// reused when its title already equals the SSID being connected, and rebuilt with a
			// fresh WifiDialogClickListener when it does not.
			if(this.owner.connectingTag == 1){
				if(owner.dialog != null && !owner.dialog.isShowing()){
					owner.dialog.showAtBottom(owner.listView);
				}
			}else{
				if(this.owner.dialog != null && this.owner.dialog.getTitleText().getText().equals(this.owner.connectingInfo.getSSID())){
					if(!this.owner.dialog.isShowing()){
						owner.dialog.showAtBottom(owner.listView);
					}
				}else{
					this.owner.dialog = new WifiPasswordPopup(this.owner.context,LinearLayout.inflate(this.owner.context, R.layout.wifi_dialog_layout, null));
					this.owner.dialog.getTitleText().setText(this.owner.connectingInfo.getSSID());
					WifiDialogClickListener clickListener = new WifiDialogClickListener(this.owner, this.owner.dialog, this.owner.connectingInfo, this.owner.handler);
					this.owner.dialog.getSaveButton().setOnClickListener(clickListener);
					this.owner.dialog.getCancelButton().setOnClickListener(clickListener);
					this.owner.dialog.showAtBottom(this.owner.listView);
				}
				
			}
			Toast.makeText(this.owner.context,"连接超时",Toast.LENGTH_SHORT).show();
		}
		// Stops the timer once the outcome has been handled.
		cancel();
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		CommonUtils.logInfo("Kun","连接wifi的倒计时",true);
	}

}
