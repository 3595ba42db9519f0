package server;

import com.peltetia.utils.CryptoUtils;
import com.peltetia.utils.ServerUrls;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in server acts of the free-WiFi module: the shops around a place with their shared WiFi
 * passwords (Wifi/around.php, a GET signed as CommonUtils.signUrl signs it; ssid, mac and psk encoded
 * as the app's WifiInfoDbHelper reads them) and the shops' icons (one PNG colour a shop).
 */
public final class WifiActs {
	static final String WIFI = "/mobilem/app/PelteTia/Wifi/";

	/** Shops with WiFi: {city code, ssid, mac, password, links, reports, authentication[, "no icon"]}. */
	public static final List<String[]> shops = new CopyOnWriteArrayList<String[]>();

	static void register() {
		AppServer.act(WIFI + "around.php", null, req -> {
			String time = req.get("time");
			if (time == null || !CryptoUtils.toHex(CryptoUtils.sha1(time)).equals(req.get("key"))) {
				return AppServer.reply(100011, null);
			}
			List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
			for (String[] shop : shops) {
				if (shop[0].equals(req.get("city"))) {
					Map<String, Object> item = new LinkedHashMap<String, Object>();
					item.put("ssid", encode(shop[1]));
					item.put("mac", encode(shop[2]));
					item.put("psk", encode(shop[3]));
					item.put("links", Integer.valueOf(shop[4]));
					item.put("reports", Integer.valueOf(shop[5]));
					item.put("authentication", Integer.valueOf(shop[6]));
					if (shop.length < 8) {
						String icon = WIFI + "shop_" + shop[2].replace(":", "") + ".png";
						final int colour = shop[2].hashCode() & 0xFFFFFF;
						AppServer.act(icon, null, iconReq -> DiscoverActs.png(0xFF000000 | colour));
						item.put("shop_ico", ServerUrls.baseUrl + icon);
					}
					items.add(item);
				}
			}
			return AppServer.reply(items.isEmpty() ? 100004 : 100000, items);
		});
	}

	/** The encoding of WifiInfoDbHelper: each char c as (c<<1)+1 and ",", Base64 without "=". */
	static String encode(String text) {
		StringBuilder sb = new StringBuilder();
		for (char c : text.toCharArray()) {
			sb.append((c << 1) + 1).append(',');
		}
		return Base64.getEncoder().encodeToString(sb.toString().getBytes()).replace("=", "");
	}
}
