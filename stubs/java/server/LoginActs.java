package server;

import com.peltetia.utils.ServerUrls;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in server acts of the account and settings screens: a plain sign-in stand-in with its users
 * in memory (phone_code, phone_register, phone_login, phone_editpass, phone_relieve), the invite
 * code (activate_share: the code names another account, and both get PersonalActs.SHARE_REWARD
 * minutes, once per account), the update check (sys_version, with an APK made by aapt to download) and
 * the help, user guide and agreement pages. The SMS code is printed on the console, as a phone
 * would receive it, and kept in codes.
 */
public final class LoginActs {
	static final String MEMBER = "/mobilem/app/PelteTia/Member/";
	static final String PAGE = "/mobilem/app/PelteTia/Page/";
	static final String UPDATE = "/mobilem/app/PelteTia/update/peltetia.apk";

	/** Registered phones and their passwords. */
	public static final Map<String, String> users = new ConcurrentHashMap<String, String>();
	/** The last SMS code sent to each phone. */
	public static final Map<String, String> codes = new ConcurrentHashMap<String, String>();
	/** Phones that have activated an invite code. */
	public static final Set<String> invited = ConcurrentHashMap.newKeySet();
	/** The version the server offers; the app's own is the manifest's versionName. */
	public static String version = "1.1";

	private static final Random random = new Random();

	static void register() {
		AppServer.act(MEMBER, "phone_code", req -> {
			String phone = req.get("phone");
			boolean known = users.containsKey(phone);
			if ("code_register".equals(req.get("style")) && known) {
				return AppServer.reply(100105, null);
			}
			if ("code_update".equals(req.get("style")) && !known) {
				return AppServer.reply(100006, null);
			}
			String code = String.valueOf(100000 + random.nextInt(900000));
			codes.put(phone, code);
			System.out.println("SMS to " + phone + ": 验证码 " + code);
			return AppServer.reply(100000, null);
		});
		AppServer.act(MEMBER, "phone_register", req -> {
			String phone = req.get("phone");
			if (users.containsKey(phone)) {
				return AppServer.reply(100105, null);
			}
			Object wrong = checkCode(phone, req.get("yzid"));
			if (wrong != null) {
				return wrong;
			}
			users.put(phone, req.get("password"));
			return AppServer.reply(100000, null);
		});
		AppServer.act(MEMBER, "phone_login", req -> {
			String password = users.get(req.get("phone"));
			return AppServer.reply(password != null && password.equals(req.get("password")) ? 100000 : 100106, null);
		});
		AppServer.act(MEMBER, "phone_editpass", req -> {
			String phone = req.get("phone");
			if (!users.containsKey(phone)) {
				return AppServer.reply(100006, null);
			}
			Object wrong = checkCode(phone, req.get("yzid"));
			if (wrong != null) {
				return wrong;
			}
			users.put(phone, req.get("password"));
			return AppServer.reply(100000, null);
		});
		AppServer.act(MEMBER, "phone_relieve", req -> AppServer.reply(users.containsKey(req.get("phone")) ? 100000 : 100006, null));
		AppServer.act(MEMBER, "activate_share", req -> {
			String phone = req.get("logphone");
			if (!users.containsKey(phone)) {
				return AppServer.reply(100101, null);
			}
			String code = String.valueOf(req.get("code")).trim();
			String friend = null;
			for (String user : users.keySet()) {
				if (PersonalActs.shareCode(user).equalsIgnoreCase(code)) {
					friend = user;
				}
			}
			if (friend == null) {
				return AppServer.reply(100006, null);
			}
			if (friend.equals(phone)) {
				return AppServer.reply(100001, null);
			}
			if (!invited.add(phone)) {
				return AppServer.reply(100119, null);
			}
			RechargeActs.wallet(phone)[1] += PersonalActs.SHARE_REWARD;
			RechargeActs.wallet(friend)[1] += PersonalActs.SHARE_REWARD;
			return AppServer.reply(100000, null);
		});
		AppServer.act("/mobilem/app/PelteTia/SysTem/", "sys_version", req -> {
			Map<String, Object> items = new java.util.LinkedHashMap<String, Object>();
			items.put("agentid", "1");
			items.put("v_date", "2026-12-01");
			items.put("v_size", (apk(version).length / 1024 + 1) + "K");
			items.put("v_download", ServerUrls.baseUrl + UPDATE);
			items.put("v_versioncode", "2");
			items.put("v_version", version);
			items.put("v_body", "{\"data\":[{\"value\":\"1.通话更清晰\"},{\"value\":\"2.修复已知问题\"}]}");
			return AppServer.reply(100000, items);
		});
		AppServer.act(UPDATE, null, req -> apk(version));
		page("help.html", "新手帮助");
		page("userguide.html", "权限向导");
		page("agreement.html", "助手协议");
	}

	/** Null when the code is the one last sent to the phone, else the error reply. */
	private static Object checkCode(String phone, String code) {
		String sent = codes.get(phone);
		if (sent == null) {
			return AppServer.reply(100404, null);
		}
		return sent.equals(code) ? null : AppServer.reply(100403, null);
	}

	private static void page(String name, String title) {
		AppServer.act(PAGE + name, null, req -> "<html><head><meta charset=\"utf-8\"><title>" + title
				+ "</title></head><body><h3>" + title + "</h3></body></html>");
	}

	/** An installable APK of the app at that version, made by aapt from a bare manifest. */
	static byte[] apk(String versionName) throws Exception {
		File dir = Files.createTempDirectory("update").toFile();
		File manifest = new File(dir, "AndroidManifest.xml");
		Files.write(manifest.toPath(), ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\""
				+ " package=\"org.YiDont.peltetia\" android:versionCode=\"2\" android:versionName=\"" + versionName
				+ "\"><application android:label=\"update\" /></manifest>").getBytes(StandardCharsets.UTF_8));
		File out = new File(dir, "update.apk");
		Process p = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.getPath(), "-I",
				"/usr/share/android-framework-res/framework-res.apk", "-F", out.getPath()).inheritIO().start();
		if (p.waitFor() != 0) {
			throw new IllegalStateException("aapt failed");
		}
		return Files.readAllBytes(out.toPath());
	}
}
