/*
 * Handles Wi-Fi connection requests posted to the adapter's handler. Each message sets the adapter
 * to CONNECTING; then, by message code, it drops the current network, builds a configuration from
 * the WifiInfoSerializable in message.obj and joins it through the adapter's connector. Codes 1, 3
 * and 4, when obj is a WifiInfoSerializable, also start the connect countdown and save the
 * network's SSID, BSSID and password. Codes 1, 2 and 3 start the status countdown after
 * connecting.
 */
package org.obsaza.soft.wifi.connect;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.os.Handler;
import android.os.Message;

import com.peltetia.utils.CommonUtils;

import org.obsaza.soft.wifi.bean.WifiInfoDB;
import org.obsaza.soft.wifi.bean.WifiInfoSerializable;

final class AdapterHandler extends Handler
{
	private WifiListAdapter adapter;

	AdapterHandler(WifiListAdapter adapter)
	{
		super();
		this.adapter = adapter;
	}

	@Override
	public final void handleMessage(Message message)
	{
		super.handleMessage(message);
		// This runs before the switch, so even unknown codes, which do nothing else, leave the
		// state as CONNECTING.
		adapter.state = "CONNECTING";
		switch (message.what)
		{
		case 1:
		case 3:
			// Cases 1 and 3 have no break, so after this block they go on into case 2's
			// disconnect, configure and connect steps.
			if (message.obj instanceof WifiInfoSerializable)
			{
				WifiInfoSerializable info = (WifiInfoSerializable) message.obj;
				adapter.startConnecting(info, info.getTag());						

				// Database cach
				WifiInfoDB wifiInfo = new WifiInfoDB();
				wifiInfo.setSSID(info.getSSID());
				wifiInfo.setBSSID(info.getBSSID());
				wifiInfo.setPWD(info.getPwd());
				adapter.storage.saveWifiInfo(wifiInfo);
			}
		case 2://链接中
			WifiInfo wiFiInfo = adapter.connector.getConnectionInfo();
			if (wiFiInfo != null)
			{
				int networkId = wiFiInfo.getNetworkId();
				adapter.connector.disconnectNetwork(networkId);
			}
			// This cast has no type check, so for codes 1, 2 and 3 message.obj must be a
			// WifiInfoSerializable. Any other object throws ClassCastException, and null fails on
			// the next line.
			WifiInfoSerializable wInfo = (WifiInfoSerializable) message.obj;
			wInfo.getBSSID();
			WifiConfiguration config = adapter.connector.buildConfiguration(wInfo.getSSID(), wInfo.getPwd(),
					wInfo.getTag());
			adapter.connector.connectNetwork(config);
			CommonUtils.logDebug("Milo", "连接wifi中走这里", true);// 连接中
			adapter.startStatusTimer();								
			break;
		case 4:
			WifiInfo wiFiInfo2 = adapter.connector.getConnectionInfo();
			if (wiFiInfo2 != null)
			{
				int networkId = wiFiInfo2.getNetworkId();
				adapter.connector.disconnectNetwork(networkId);
			}
			if (message.obj instanceof WifiInfoSerializable)
			{
				WifiInfoSerializable info = (WifiInfoSerializable) message.obj;
				adapter.startConnecting(info, info.getTag());									

				// Database cach
				WifiInfoDB wifiInfo = new WifiInfoDB();
				wifiInfo.setSSID(info.getSSID());
				wifiInfo.setBSSID(info.getBSSID());
				wifiInfo.setPWD(info.getPwd());
				adapter.storage.saveWifiInfo(wifiInfo);
			}
			WifiInfoSerializable wInfo2 = (WifiInfoSerializable) message.obj;
			wInfo2.getBSSID();
			// Case 2 passes the item's tag, but this path always builds the configuration with 4
			// and does not start the status countdown.
			WifiConfiguration config2 = adapter.connector.buildConfiguration(wInfo2.getSSID(), wInfo2.getPwd(), 4);
			adapter.connector.connectNetwork(config2);						
			break;
		default:
			break;
		}
	}
}
