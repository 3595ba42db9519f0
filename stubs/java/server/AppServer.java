package server;

import com.google.gson.GsonBuilder;
import com.peltetia.utils.CryptoUtils;
import com.peltetia.utils.ServerUrls;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's server: one small HTTP server on 127.0.0.1 (a free port), run in-process.
 * It reads the app's requests as ApiClient and SignedPostSender send them (form field "key": the
 * parameters as CommonUtils.encodeParams serialises them, AES with CryptoUtils' key; headers Key
 * and Clueid checked), GETs from their query string, dispatches on URL path + act to the acts that
 * areas register, and answers {"error": code, "items": ...}. State lives in the areas' act classes.
 */
public final class AppServer implements HttpHandler {

	/** One area's handler of one path + act; returns a reply (see reply), a String sent as is, or byte[] (a file). */
	public interface Act {
		Object run(Req req) throws Exception;
	}

	/** One request as the server read it. */
	public static final class Req {
		public String method, path, act;
		public Map<String, String> params = new HashMap<String, String>();
		public Map<String, String> headers = new HashMap<String, String>();
		/** File parts of a multipart POST, by field name. */
		public Map<String, byte[]> files = new HashMap<String, byte[]>();

		public String get(String name) {
			return params.get(name);
		}
	}

	/** Key and salt pairs of the two senders (ApiClient, SignedPostSender). */
	private static final String[][] SECRETS = { { "YOUR_ENCRYPTION_KEY", "YOUR_CLUE_SALT" },
			{ "ENCRYPTION_KEY_PLACEHOLDER", "SALT_PLACEHOLDER" } };

	private static final Map<String, Act> acts = new ConcurrentHashMap<String, Act>();
	/** Every request read, oldest first (tests look here). */
	public static final List<Req> received = new CopyOnWriteArrayList<Req>();
	private static String url;

	private static void registerActs() {
		BaseActs.register();
		StartActs.register();
		LoginActs.register();
		DiscoverActs.register();
		RechargeActs.register();
		WifiActs.register();
		PersonalActs.register();
	}

	/**
	 * Starts the server once per class loader and points the app's server setting (ServerUrls)
	 * at it; returns its base URL, e.g. http://127.0.0.1:40123.
	 */
	public static synchronized String start() {
		if (url == null) {
			try {
				HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
				server.createContext("/", new AppServer());
				server.setExecutor(Executors.newCachedThreadPool(r -> {
					Thread t = new Thread(r, "AppServer");
					t.setDaemon(true);
					return t;
				}));
				server.start();
				url = "http://127.0.0.1:" + server.getAddress().getPort();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			registerActs();
		}
		System.setProperty("peltetia.server", url);
		ServerUrls.baseUrl = url;
		ServerUrls.ServerIp = "127.0.0.1";
		return url;
	}

	/** Registers the handler of a path (as in ServerUrls, e.g. "/mobilem/app/PelteTia/Member/") and act (null: any). */
	public static void act(String path, String act, Act handler) {
		acts.put(path + "|" + act, handler);
	}

	/** The JSON reply {"error": code, "items": items}; items is left out when null. */
	public static Map<String, Object> reply(Object error, Object items) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("error", String.valueOf(error));
		if (items != null) {
			m.put("items", items);
		}
		return m;
	}

	/** The last request read with this act, or null. */
	public static Req last(String act) {
		for (int i = received.size() - 1; i >= 0; i--) {
			if (act.equals(received.get(i).act)) {
				return received.get(i);
			}
		}
		return null;
	}

	@Override
	public void handle(HttpExchange ex) {
		try {
			Req req = new Req();
			req.method = ex.getRequestMethod();
			req.path = ex.getRequestURI().getPath();
			for (String h : new String[] { "Key", "Clueid", "Range" }) {
				req.headers.put(h, ex.getRequestHeaders().getFirst(h));
			}
			parse(ex.getRequestURI().getRawQuery(), req.params);
			Object answer;
			if (!readBody(ex, req)) {
				answer = reply(100011, null);
			} else {
				req.act = req.params.get("act");
				received.add(req);
				Act handler = acts.get(req.path + "|" + req.act);
				if (handler == null) {
					handler = acts.get(req.path + "|null");
				}
				answer = handler == null ? null : handler.run(req);
			}
			if (answer == null) {
				send(ex, 404, "text/plain", "no act " + req.path + " " + req.act);
			} else if (answer instanceof byte[]) {
				sendBytes(ex, (byte[]) answer, req.headers.get("Range"));
			} else if (answer instanceof String) {
				String s = (String) answer;
				send(ex, 200, s.startsWith("<") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8", s);
			} else {
				send(ex, 200, "application/json; charset=utf-8", new GsonBuilder().disableHtmlEscaping().create().toJson(answer));
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				send(ex, 500, "text/plain", String.valueOf(e));
			} catch (Exception ignored) {
			}
		}
	}

	/** Reads a POST form; its "key" field is decrypted into the params. False when Key/Clueid do not match. */
	private static boolean readBody(HttpExchange ex, Req req) throws Exception {
		if (!"POST".equals(req.method)) {
			return true;
		}
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		Map<String, String> form = new HashMap<String, String>();
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		if (type.startsWith("multipart/form-data")) {
			readParts(out.toString("ISO-8859-1"), "--" + type.substring(type.indexOf("boundary=") + 9), req);
		} else {
			parse(out.toString("UTF-8"), form);
		}
		String key = form.remove("key");
		req.params.putAll(form);
		if (key == null) {
			return true;
		}
		for (String[] secret : SECRETS) {
			// A wrong secret may still pass the padding check and give garbage: the next is tried.
			Map<String, String> params = new HashMap<String, String>();
			try {
				parse(new CryptoUtils().decrypt(key, CryptoUtils.md5Hex(secret[0])), params);
			} catch (Exception wrongKey) {
				continue;
			}
			String time = params.get("time");
			if (time == null || !CryptoUtils.toHex(CryptoUtils.sha1(time)).equals(req.headers.get("Key"))
					|| !CryptoUtils.md5Hex(secret[1] + time).equals(req.headers.get("Clueid"))) {
				continue;
			}
			req.params.putAll(params);
			return true;
		}
		return false;
	}

	/** Multipart parts (body read as ISO-8859-1, one char a byte): text fields to params, files to files. */
	private static void readParts(String body, String boundary, Req req) throws Exception {
		for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
			int end = part.indexOf("\r\n\r\n");
			int name = part.indexOf("name=\"");
			if (end < 0 || name < 0 || name > end) {
				continue;
			}
			String field = part.substring(name + 6, part.indexOf('"', name + 6));
			String data = part.substring(end + 4, part.length() - 2);
			if (part.substring(0, end).contains("filename=")) {
				req.files.put(field, data.getBytes("ISO-8859-1"));
			} else {
				req.params.put(field, new String(data.getBytes("ISO-8859-1"), "UTF-8"));
			}
		}
	}

	private static void parse(String text, Map<String, String> into) throws Exception {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
	}

	/** A file answer; "Range: bytes=N-" gets the rest from N (206, Content-Range). */
	private static void sendBytes(HttpExchange ex, byte[] data, String range) throws Exception {
		int from = range != null && range.startsWith("bytes=") ? Integer.parseInt(range.substring(6, range.indexOf('-'))) : 0;
		if (from > 0) {
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
		}
		ex.sendResponseHeaders(from > 0 ? 206 : 200, data.length - from);
		OutputStream os = ex.getResponseBody();
		os.write(data, from, data.length - from);
		os.close();
	}

	private static void send(HttpExchange ex, int code, String type, String body) throws Exception {
		byte[] bytes = body.getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, bytes.length);
		OutputStream os = ex.getResponseBody();
		os.write(bytes);
		os.close();
	}
}
