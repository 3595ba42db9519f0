package server;

import com.peltetia.utils.ServerUrls;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in server acts of the personal centre and the free-WiFi module: the profile (personalinfo,
 * gold and minutes from RechargeActs' wallets), the avatar upload (personinfo_edit, multipart; the
 * picture is kept and served back as the portrait, the first one rewarded with minutes), the wallet
 * page, feedback (sys_feedback) and the page that the share URL and the companion-app row open.
 */
public final class PersonalActs {
	static final String MEMBER = "/mobilem/app/PelteTia/Member/";
	/** Minutes given for the first avatar. */
	static final int AVATAR_REWARD = 10;
	/** Minutes given to both accounts when one activates the other's invite code. */
	public static final int SHARE_REWARD = 30;

	/** Uploaded portraits (PNG or JPEG bytes) by phone; the URL names the picture, so each upload has a new URL. */
	public static final Map<String, byte[]> portraits = new ConcurrentHashMap<String, byte[]>();
	/** Feedback received: {text, email}. */
	public static final List<String[]> feedback = new CopyOnWriteArrayList<String[]>();

	static void register() {
		AppServer.act(MEMBER, "personalinfo", req -> {
			String phone = req.get("logphone");
			if (phone == null || !LoginActs.users.containsKey(phone)) {
				return AppServer.reply(100101, null);
			}
			return AppServer.reply(100000, profile(phone));
		});
		AppServer.act(MEMBER, "personinfo_edit", req -> {
			String phone = req.get("logphone");
			byte[] picture = req.files.get("call_ios");
			if (phone == null || !LoginActs.users.containsKey(phone)) {
				return AppServer.reply(100101, null);
			}
			if (picture == null || picture.length == 0) {
				return AppServer.reply(100011, null);
			}
			boolean first = portraits.put(phone, picture) == null;
			if (first) {
				RechargeActs.wallet(phone)[1] += AVATAR_REWARD;
			}
			Map<String, Object> items = new LinkedHashMap<String, Object>();
			items.put("style", first ? 1 : 0);
			items.put("duration_over", String.valueOf(RechargeActs.wallet(phone)[1]));
			items.put("duration_clear", "0");
			return AppServer.reply(100000, items);
		});
		AppServer.act(MEMBER + "portrait/", null, req -> portraits.get(req.get("phone")));
		AppServer.act(MEMBER + "wallet.html", null, req -> {
			int[] wallet = RechargeActs.wallet(req.get("phone"));
			return "<html><head><meta charset=\"utf-8\"><title>我的钱包</title></head><body><h3>我的钱包</h3><p>金币 "
					+ wallet[0] + "</p><p>通话分钟 " + wallet[1] + "</p></body></html>";
		});
		AppServer.act(MEMBER, "sys_feedback", req -> {
			String text = req.get("text");
			if (text == null || text.trim().isEmpty()) {
				return AppServer.reply(100011, null);
			}
			feedback.add(new String[] { text, req.get("email") });
			return AppServer.reply(100000, null);
		});
		AppServer.act("/mobilem/app/app_v3/Share/index.html", null, req -> "<html><head><meta charset=\"utf-8\">"
				+ "<title>飞鸟电话</title></head><body><h3>飞鸟电话</h3><p>下载安装，电话免费打</p>"
				+ (req.get("code") == null ? "" : "<p>好友邀请码：" + req.get("code") + "</p>") + "</body></html>");
	}

	/** The account's invite code, made from its phone number. */
	public static String shareCode(String phone) {
		return Integer.toString(Math.abs(phone.hashCode()) % 1000000, 36).toUpperCase();
	}

	private static Map<String, Object> profile(String phone) {
		int[] wallet = RechargeActs.wallet(phone);
		Map<String, Object> items = new LinkedHashMap<String, Object>();
		items.put("phone", phone);
		items.put("gold", String.valueOf(wallet[0]));
		items.put("duration_over", String.valueOf(wallet[1]));
		items.put("duration_clear", "0");
		byte[] portrait = portraits.get(phone);
		items.put("portrait", portrait == null ? "" : ServerUrls.baseUrl + MEMBER + "portrait/?phone=" + phone + "&v="
				+ Integer.toHexString(java.util.Arrays.hashCode(portrait)));
		items.put("registerurl", ServerUrls.baseUrl + MEMBER + "wallet.html?phone=" + phone);
		String code = shareCode(phone);
		items.put("sharecode", code);
		items.put("sharetext", SHARE_REWARD + "分钟");
		items.put("shareurl", ServerUrls.getShareUrl() + "?code=" + code);
		return items;
	}
}
