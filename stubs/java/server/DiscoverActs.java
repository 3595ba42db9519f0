package server;

import com.peltetia.utils.ServerUrls;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in server acts of the discover tab: the discover page (plain HTML with e://peltetia.discovery
 * links and a jsObj call), getone.php (one_info of an app, GET_atlas picture sets, GET_onepic jokes,
 * GET_down the download address, GET_file the APK-sized files and the PNG icons and pictures).
 */
public final class DiscoverActs {
	static final String DISCOVER = "/mobilem/app/concise_plug/Discover/";
	static final String GETONE = DISCOVER + "getone.php";
	static final String FILES = GETONE + "?act=GET_file&name=";
	/** Size of a served APK file, in bytes. */
	public static final int APK_SIZE = 2 * 1024 * 1024;

	/** The app store's apps by apk_id: name, package, body. */
	static final Map<String, String[]> apps = new LinkedHashMap<String, String[]>();
	/** Picture sets (GET_atlas) and jokes (GET_onepic) by id: title, picture count. */
	static final Map<String, String[]> atlas = new LinkedHashMap<String, String[]>();
	static final Map<String, String[]> jokes = new LinkedHashMap<String, String[]>();
	/** Ids of apps whose download address is gone: GET_down with the sign answers no items. */
	public static final List<String> gone = new java.util.concurrent.CopyOnWriteArrayList<String>();

	static {
		apps.put("7", new String[] { "免费WiFi", "org.YiDont.soft.wifi", "一键连接身边的免费WiFi。" });
		apps.put("8", new String[] { "记账本", "org.example.notes", "随手记下每一笔开支。" });
		atlas.put("1", new String[] { "春天", "3" });
		atlas.put("2", new String[] { "夏天", "2" });
		atlas.put("3", new String[] { "秋天", "4" });
		jokes.put("1", new String[] { "笑话一", "1" });
		jokes.put("2", new String[] { "笑话二", "1" });
	}

	static void register() {
		AppServer.act(DISCOVER, null, req -> "active".equals(req.act)
				? page("活动", "<p>闯关活动进行中</p>") : discoverPage());
		AppServer.act(GETONE, "one_info", req -> {
			String id = req.get("aid");
			String[] app = apps.get(id);
			if (app == null) {
				return AppServer.reply(100004, null);
			}
			Map<String, Object> items = new LinkedHashMap<String, Object>();
			items.put("apk_id", id);
			items.put("apk_name", app[0]);
			items.put("apk_packet", app[1]);
			items.put("apk_body", app[2]);
			items.put("apk_count", "下载 1.2万次");
			items.put("apk_rank", 4.5);
			items.put("apk_size", String.format("%.1fM", APK_SIZE / 1048576.0));
			items.put("apk_ico", url(FILES + "icon" + id + ".png"));
			items.put("apk_img", url(FILES + "shot" + id + "_1.png") + "," + url(FILES + "shot" + id + "_2.png"));
			items.put("apk_downloadlink", url(GETONE + "?act=GET_down&aid=" + id));
			return AppServer.reply(100000, items);
		});
		// The download link: the file itself, or with the sign its current address as items[].downurl.
		AppServer.act(GETONE, "GET_down", req -> {
			String id = req.get("aid");
			if (!apps.containsKey(id)) {
				return AppServer.reply(100004, null);
			}
			if (req.get("sign") == null) {
				return apk(id);
			}
			Map<String, String> item = new LinkedHashMap<String, String>();
			item.put("downurl", url(FILES + id + ".apk"));
			return AppServer.reply(100000, gone.contains(id) ? new ArrayList<Object>() : Arrays.asList(item));
		});
		AppServer.act(GETONE, "GET_atlas", req -> pictures(atlas, "atlas", req.get("id")));
		AppServer.act(GETONE, "GET_onepic", req -> pictures(jokes, "joke", req.get("id")));
		AppServer.act(GETONE, "GET_file", req -> {
			String name = req.get("name");
			if (name.endsWith(".apk")) {
				return apk(name.substring(0, name.length() - 4));
			}
			return png(name.hashCode() | 0xff000000);
		});
	}

	/** The discover page: the app's e:// links and a call of the jsObj bridge. */
	static String discoverPage() {
		String e = "e://peltetia.discovery?act=";
		StringBuilder b = new StringBuilder();
		b.append("<ul>");
		for (Map.Entry<String, String[]> app : apps.entrySet()) {
			b.append(link(e + "act_appdetail&aid=" + app.getKey(), app.getValue()[0]));
		}
		b.append(link(e + "act_atlas&aid=1", "美图"));
		b.append(link(e + "act_jokes&aid=1", "笑话"));
		b.append(link(e + "act_share&aid=" + url("/mobilem/app/app_v3/Share/index.html"), "分享给好友"));
		b.append(link(e + "act_recharge&aid=" + url("/mobilem/app/PelteTia/Recharge/?act=entrance_new"), "话费充值"));
		b.append(link(e + "act_actionother&aid=" + url(DISCOVER + "?act=active"), "闯关活动"));
		b.append(link("http://www.example.org/", "外部链接"));
		b.append("</ul><p id=\"who\"></p><script>if (window.jsObj) { document.getElementById('who').innerHTML = "
				+ "'账号 ' + jsObj.getLogPhone() + ' / ' + jsObj.getPhoneImei(); }</script>");
		return page("发现", b.toString());
	}

	static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
				+ body + "</body></html>";
	}

	private static String link(String href, String text) {
		return "<li><a href=\"" + href + "\">" + text + "</a></li>";
	}

	private static Object pictures(Map<String, String[]> sets, String kind, String id) {
		String[] set = sets.get(id);
		if (set == null) {
			return AppServer.reply(100004, null);
		}
		List<String> ids = new ArrayList<String>(sets.keySet());
		int at = ids.indexOf(id);
		List<String> pics = new ArrayList<String>();
		for (int i = 1; i <= Integer.parseInt(set[1]); i++) {
			pics.add(url(FILES + kind + id + "_" + i + ".png"));
		}
		Map<String, String> items = new LinkedHashMap<String, String>();
		items.put("title", set[0]);
		items.put("previouid", at > 0 ? ids.get(at - 1) : "");
		items.put("nextid", at < ids.size() - 1 ? ids.get(at + 1) : "");
		items.put("pic_list", String.join(",", pics));
		return AppServer.reply(100000, items);
	}

	static String url(String path) {
		return ServerUrls.baseUrl + path;
	}

	/** An APK-sized file whose bytes depend on the app id. */
	public static byte[] apk(String id) {
		byte[] data = new byte[APK_SIZE];
		data[0] = 'P';
		data[1] = 'K';
		for (int i = 2; i < data.length; i++) {
			data[i] = (byte) (i * 31 + id.hashCode());
		}
		return data;
	}

	/** A 32x32 PNG of one colour (0xAARRGGBB). */
	static byte[] png(int argb) throws Exception {
		BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(argb & 0xFFFFFF));
		g.fillRect(0, 0, 32, 32);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
