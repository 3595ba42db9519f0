package server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Stand-in server acts of the start and of calls: the global config (getip), the device login
 * (registered) with its cover, the SIP account (vosinfo, a SIP code on this machine), the SIP line
 * reports (online, outline, geohash), and a call server that places no real calls: call-back
 * (DialBack startcall/endcall) and SIP (DialDirectly StartCall.php, checknetwork.php,
 * checkAllServer.php) open and settle calls against each phone's minutes (RechargeActs.wallet's
 * duration_over).
 */
public final class StartActs {
	private static final String APP = "/mobilem/app/PelteTia/";
	/** Call style ("0" call-back, "1" SIP, "2" choose, "3" local) handed out in the SIP code, by phone. */
	public static final Map<String, String> callStyles = new ConcurrentHashMap<String, String>();
	/** Calls not yet settled, by calling phone: start time in ms. */
	public static final Map<String, Long> openCalls = new ConcurrentHashMap<String, Long>();
	/** SIP accounts (user, password) by phone. */
	static final Map<String, String[]> sipAccounts = new ConcurrentHashMap<String, String[]>();
	private static final Map<String, String> uids = new ConcurrentHashMap<String, String>();
	private static final Map<String, String> phones = new ConcurrentHashMap<String, String>();
	private static final String sign = UUID.randomUUID().toString().replace("-", "");
	private static final Random random = new Random();

	static void register() {
		AppServer.act(APP + "SysTem/", "getip", req -> {
			Map<String, Object> items = new HashMap<String, Object>();
			items.put("weburl", url());
			items.put("sign", sign);
			items.put("discoverurl", url() + "/mobilem/app/concise_plug/Discover/?sign=" + sign);
			return AppServer.reply(100000, items);
		});
		AppServer.act(APP + "Member/", "registered", req -> {
			String sim = req.get("sim");
			if (sim == null || sim.isEmpty()) {
				return AppServer.reply(100001, null);
			}
			String uid = uids.computeIfAbsent(sim, s -> String.valueOf(10001 + uids.size()));
			String logphone = req.get("logphone");
			if (logphone != null && !logphone.isEmpty()) {
				phones.put(sim, logphone);
			}
			String phone = phones.getOrDefault(sim, "");
			Map<String, Object> items = new HashMap<String, Object>();
			items.put("uid", uid);
			items.put("phone", phone);
			items.put("is_arrearage", openCalls.containsKey(phone) ? "1" : "0");
			items.put("arrearage_gold", String.valueOf(openCalls.containsKey(phone) ? charge(phone) : 0));
			Map<String, Object> reply = AppServer.reply(100000, items);
			Map<String, Object> score = new HashMap<String, Object>();
			score.put("editinfo", String.valueOf(PersonalActs.AVATAR_REWARD));
			score.put("register", "10");
			reply.put("sencdscore", score);
			Map<String, Object> cover = new HashMap<String, Object>();
			cover.put("cover_num", "1");
			cover.put("cover_img", url() + APP + "Cover/cover.png");
			cover.put("cover_url", url() + APP + "Cover/index.html");
			reply.put("cover", cover);
			return reply;
		});
		AppServer.act(APP + "Cover/cover.png", null, req -> coverPng());
		AppServer.act(APP + "Cover/index.html", null, req -> "<html><head><title>新用户福利</title></head>"
				+ "<body><h2>新用户福利</h2><p>注册即送通话分钟</p></body></html>");
		AppServer.act(APP + "Member/", "vosinfo", req -> {
			String phone = req.get("logphone");
			if (phone == null || phone.isEmpty()) {
				return AppServer.reply(100706, null);
			}
			return AppServer.reply(100000, sipCode(phone));
		});
		AppServer.act(APP + "Member/", "online", req -> AppServer.reply(100000, null));
		AppServer.act(APP + "Member/", "outline", req -> AppServer.reply(100000, null));
		AppServer.act(APP + "Member/", "geohash", req -> AppServer.reply(100000, null));
		AppServer.act(APP + "DialBack/", "startcall", req -> {
			Object refusal = refusal(req.get("fromphone"), false);
			if (refusal != null) {
				return refusal;
			}
			return AppServer.reply(100000, Collections.singletonMap("minute", String.valueOf(open(req.get("fromphone")))));
		});
		AppServer.act(APP + "DialBack/", "endcall", req -> {
			String phone = req.get("fromphone");
			int charged = 0;
			if (openCalls.containsKey(phone)) {
				charged = charge(phone);
				openCalls.remove(phone);
				int[] wallet = RechargeActs.wallet(phone);
				wallet[1] = Math.max(0, wallet[1] - charged);
			}
			return AppServer.reply(100000, Collections.singletonMap("arre", String.valueOf(charged)));
		});
		AppServer.act(APP + "DialDirectly/StartCall.php", null, req -> {
			Object refusal = refusal(req.get("fromphone"), true);
			if (refusal != null) {
				return refusal;
			}
			return AppServer.reply(100000, Collections.singletonList(
					Collections.singletonMap("minute", String.valueOf(open(req.get("fromphone"))))));
		});
		AppServer.act(APP + "DialDirectly/checknetwork.php", null, req -> {
			String phone = req.get("phone");
			String[] account = account(phone);
			Map<String, Object> reply = AppServer.reply(100000, sipCode(phone));
			reply.put("ip", host());
			reply.put("port", "5060");
			reply.put("password", account[1]);
			reply.put("telerand", String.valueOf(100000 + random.nextInt(900000)));
			return reply;
		});
		AppServer.act(APP + "DialDirectly/checkAllServer.php", null, req -> AppServer.reply(100000, null));
	}

	/** 100711 with the minutes of a call not yet settled; 100705 without minutes; else null. */
	private static Object refusal(String phone, boolean itemsAsArray) {
		if (openCalls.containsKey(phone)) {
			Map<String, String> arre = Collections.singletonMap("arre", String.valueOf(charge(phone)));
			return AppServer.reply(100711, itemsAsArray ? Collections.singletonList(arre) : arre);
		}
		if (RechargeActs.wallet(phone)[1] < 1) {
			return AppServer.reply(100705, null);
		}
		return null;
	}

	private static int open(String phone) {
		openCalls.put(phone, System.currentTimeMillis());
		return RechargeActs.wallet(phone)[1];
	}

	/** Minutes of the open call, started minutes counted whole, at least one. */
	private static int charge(String phone) {
		long ms = System.currentTimeMillis() - openCalls.get(phone);
		return (int) Math.max(1, (ms + 59999) / 60000);
	}

	private static String[] account(String phone) {
		return sipAccounts.computeIfAbsent(phone, p -> new String[] { "8" + (100000 + sipAccounts.size()),
				Integer.toHexString(0x10000000 + random.nextInt(0x0fffffff)) });
	}

	/** The SIP code as CommonUtils.decodeSipCode decodes it: Base64 of "host-port-user-password-callStyle". */
	private static String sipCode(String phone) {
		String[] a = account(phone);
		String code = host() + "-5060-" + a[0] + "-" + a[1] + "-" + callStyles.getOrDefault(phone, "0");
		return Base64.getEncoder().encodeToString(code.getBytes(java.nio.charset.StandardCharsets.UTF_8));
	}

	private static String host() {
		return System.getProperty("peltetia.host", "127.0.0.1");
	}

	private static String url() {
		return System.getProperty("peltetia.server");
	}

	/** The cover picture: a plain drawn placeholder (PNG). */
	private static byte[] coverPng() throws Exception {
		BufferedImage img = new BufferedImage(360, 640, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(0xFF7043));
		g.fillRect(0, 0, 360, 640);
		g.setColor(new Color(0xFFF3E0));
		g.fillRect(40, 400, 280, 80);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
