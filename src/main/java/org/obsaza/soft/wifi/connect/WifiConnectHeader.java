/*
 * The screen's header view shows the current connection and carries the refresh control. A tap
 * closes any open row menu, spins the button, shows the refreshing text and asks the activity to
 * scan. refreshConnection and reset end the spin once the state is known. onClick reads the
 * adapter, so setAdapter must run before the first tap.
 */
package org.obsaza.soft.wifi.connect;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.YiDont.peltetia.R;

/**
 * The list's header: the current connection (name and state) and a refresh button that scans
 * again at once.
 */
public final class WifiConnectHeader extends LinearLayout implements View.OnClickListener {

	/**
	 * Static, so the value is shared by every header and outlives any one of them; it is written
	 * by refreshConnection and reset.
	 */
	static String tag = "disconnected";

	private WifiConnectActivity activity;
	private WifiListAdapter adapter;
	private TextView statusText;
	private TextView hintText;
	private TextView refreshText;
	private RotateButton refreshButton;

	public WifiConnectHeader(Context context, WifiConnectActivity activity) {
		super(context);
		this.activity = activity;
		LayoutInflater.from(context).inflate(R.layout.wifi_connect_header, this);
		statusText = (TextView) findViewById(R.id.wifi_header_status);
		hintText = (TextView) findViewById(R.id.wifi_header_hint);
		refreshText = (TextView) findViewById(R.id.wifi_header_refresh_text);
		refreshButton = new RotateButton((ImageView) findViewById(R.id.wifi_header_refresh_img), this);
		refreshText.setOnClickListener(this);
		showStatus("未连接", "请连接免费WiFi");
	}

	public final void setAdapter(WifiListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
		// -1 means no row currently has its menu open.
		if (adapter.getSelectedPosition() != -1) {
			adapter.hideMenu();
		}
		refreshButton.startSpin();
		refreshText.setText("正在刷新...");
		activity.scanNow();
	}

	public final void refreshConnection(WifiInfo wifiInfo) {
		tag = "connected";
		hideRefreshing();
		refreshText.setText("刷新一下");
		// WifiInfo reports a named SSID inside double quotes, so they are removed: "\"Cafe\""
		// becomes Cafe.
		showStatus(wifiInfo.getSSID().replace("\"", "").trim(), "已连接");
	}

	public final void showStatus(String title, String hint) {
		statusText.setText(title);
		hintText.setText(hint);
	}

	public final void reset() {
		tag = "disconnected";
		hideRefreshing();
	}

	public final TextView getRefreshText() {
		return refreshText;
	}

	public final void showRefreshing() {
		refreshButton.startSpin();
	}

	public final void hideRefreshing() {
		// Clearing the animation stops the spin started by startSpin.
		refreshButton.button.clearAnimation();
	}
}
