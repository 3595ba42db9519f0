/*
 * Reacts to finished Wi-Fi work on the activity's side, and every message first clears the
 * activity's searching flag. Code 1 shows the tip bar. Code 10000 stores each cloud Wi-Fi entry
 * that has a password into the local database, then rescans and refreshes the list. Code 100004
 * only writes a debug log.
 */
package org.obsaza.soft.wifi.connect;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.peltetia.utils.CommonUtils;

import java.util.List;

import org.obsaza.soft.wifi.bean.WifiInfoDB;
import org.obsaza.soft.wifi.bean.WifiInfoNet;
import org.obsaza.soft.wifi.database.WifiInfoDbHelper;
import org.obsaza.soft.wifi.network.StoragePaths;

/**
 * Handles the shops-around reply of ShopListFetcher and the rescan that follows it (WifiUpdater msg 1).
 */
@SuppressLint("HandlerLeak")
final class ConnectResultHandler extends Handler
{
	private WifiConnectActivity activity;
	private WifiInfoDbHelper storage;

	ConnectResultHandler(WifiConnectActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		// This is fetched again from getInstance on each message, before it is used below.
		storage = WifiInfoDbHelper.getInstance(activity.appContext);
		super.handleMessage(msg);
		// This runs for every code, including unknown ones.
		activity.resetSearching(false);
		switch (msg.what)
		{
		case 1:// scan finished: show the full-version tip
			// The full-version check only picks the tip text; in both cases the tip layout is made
			// visible.
			if(activity.wifiController.isFullVersion()){
				activity.wifiTipText.setText("  想要体验完美功能?安装完整版>>");
			}else{
				activity.wifiTipText.setText("  打开WiFi完整版,体验完美功能>>");
			}
			activity.tipLayout.setVisibility(View.VISIBLE);
			break;
		case 10000:// cloud wifi list
			// This is an unchecked cast: the message must carry a List of WifiInfoNet or null. A
			// null or empty list skips both the saving and the rescan.
			List<WifiInfoNet> netlist = (List<WifiInfoNet>) msg.obj;
			if (netlist != null && netlist.size() > 0)
			{
				for (int i = 0; i < netlist.size(); i++)
				{
					WifiInfoNet shop = netlist.get(i);
					String pwd = shop.getPsk();
					// Entries with a null or empty password are not stored at all.
					if (pwd == null || pwd.equals(""))
					{
						continue;
					}
					else
					{
						WifiInfoDB info = new WifiInfoDB();
						// The SSID, MAC and password all go through decodePwd before saving; the
						// emptiness check above tests the raw password.
						String ssid = WifiInfoDbHelper.decodePwd(shop.getSsid());
						String bssid = WifiInfoDbHelper.decodePwd(shop.getMac());
						String psk = WifiInfoDbHelper.decodePwd(shop.getPsk());
						info.setSSID(ssid);
						info.setBSSID(bssid);
						info.setPWD(psk);
						info.setIsShare("true");
						info.setLink(shop.getLinks());
						info.setReport(shop.getReports());
						info.setAuthentication(shop.getAuthentication());
						String iconUrl = shop.getShop_ico();
						info.setShop_ico(iconUrl);
						if (iconUrl == null || iconUrl.equals(""))
						{
							info.setShop_ico_path("");
						}
						else
						{
							// Only the file name after the last slash is kept, so an icon URL
							// ending in /img/logo.png becomes storeLogoDir + logo.png. A URL with
							// no slash keeps its whole text, because lastIndexOf gives -1 and the
							// substring starts at 0.
							info.setShop_ico_path(StoragePaths.storeLogoDir
									+ iconUrl.substring(iconUrl.lastIndexOf("/") + 1));
						}
						storage.saveWifiInfo(info);
					}

				}
				// The list is scanned again and refreshed only when the cloud list is non-empty,
				// and the refresh is skipped if a scan is still in progress.
				activity.scanNow();
				if (!activity.wifiController.isWifiScanning())
				{
					activity.wifiController.refresh();
				}
			}
			break;
		case 100004:
			CommonUtils.logDebug("Nadia", "geo fail", true);
			break;
		default:
			break;
		}

	}

}
