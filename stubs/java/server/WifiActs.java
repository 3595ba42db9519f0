package server;

import android.support.v7.widget.l;

import com.peltetia.utils.ServerUrls;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stand-in server acts of the free-WiFi module: the shops around a place with their shared WiFi
 * passwords (Wifi/around.php, a GET signed as g.k signs it; ssid, mac and psk encoded as the app's
 * WifiInfoDbHelper reads them) and the shops' icons (one PNG colour a shop).
 */
public final class WifiActs {
	static final String WIFI = "/mobilem/app/PelteTia/Wifi/";

	/** Shops with WiFi: {city code, ssid, mac, password, links, reports, authentication}. */
	public static final List<String[]> shops = new CopyOnWriteArrayList<String[]>();

	static void register() {
		AppServer.act(WIFI + "around.php", null, req -> {
			String time = req.get("time");
			if (time == null || !l.b(l.c(time)).equals(req.get("key"))) {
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
					String icon = WIFI + "shop_" + shop[2].replace(":", "") + ".png";
					final int colour = shop[2].hashCode() & 0xFFFFFF;
					AppServer.act(icon, null, icon_req -> png(colour));
					item.put("shop_ico", ServerUrls.baseUrl + icon);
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

	/** A 16x16 PNG of one colour. */
	static byte[] png(int rgb) throws Exception {
		int size = 16;
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < size; y++) {
			raw.write(0);
			for (int x = 0; x < size; x++) {
				raw.write(rgb >> 16);
				raw.write(rgb >> 8);
				raw.write(rgb);
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw.toByteArray());
		deflater.finish();
		byte[] buf = new byte[4096];
		int n = deflater.deflate(buf);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(png);
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
		DataOutputStream h = new DataOutputStream(ihdr);
		h.writeInt(size);
		h.writeInt(size);
		h.write(new byte[] { 8, 2, 0, 0, 0 });
		chunk(out, "IHDR", ihdr.toByteArray());
		chunk(out, "IDAT", java.util.Arrays.copyOf(buf, n));
		chunk(out, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(DataOutputStream out, String type, byte[] data) throws Exception {
		out.writeInt(data.length);
		out.writeBytes(type);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(type.getBytes());
		crc.update(data);
		out.writeInt((int) crc.getValue());
	}
}
