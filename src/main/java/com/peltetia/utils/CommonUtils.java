package com.peltetia.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's own static helpers (network checks, request and preference encodings, SIP-code
 * decoding, AES, blocking GET, logging, call control, clipboard, QR bitmap, pinyin keys, date label,
 * files and images, MQTT bytes). Grouped by the area that calls them.
 */
public class CommonUtils {

	// ---- network, request and preference encodings, AES, GET, logging (base)

	/** Any network connected. */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service and no active network both give false.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** WiFi connected. */
	public static boolean isWifiConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// Only the active network counts, so WiFi that is connected but not the default gives
		// false.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** Request parameters as name=value pairs joined by '&', names and values URL-encoded (UTF-8). */
	public static String encodeParams(HashMap<String, String> params) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			// A null value is sent as an empty value, as in "a=". HashMap leaves the pair order
			// unspecified.
			sb.append(urlEncode(e.getKey())).append('=').append(urlEncode(e.getValue() == null ? "" : e.getValue()));
		}
		return sb.toString();
	}

	/** Preference value encoding: Base64 of the UTF-8 bytes; decodePreference decodes it. */
	public static String encodePreference(String value) {
		try {
			// NO_WRAP keeps the result on one line. A null value comes back as null through the
			// catch.
			return Base64.encodeToString(value.getBytes("UTF-8"), Base64.NO_WRAP);
		} catch (Exception e) {
			return value;
		}
	}

	public static String decodePreference(String stored) {
		try {
			// Text that is not valid Base64 comes back unchanged. Plain text that happens to be
			// valid Base64 gets decoded.
			return new String(Base64.decode(stored, Base64.NO_WRAP), "UTF-8");
		} catch (Exception e) {
			return stored;
		}
	}

	/** AES-encrypts text with the key derived from a key name (CryptoUtils), Base64 out. */
	public static String aesEncrypt(String keyName, String text) throws Exception {
		return new CryptoUtils().encrypt(text, CryptoUtils.md5Hex(keyName));
	}

	public static String aesDecrypt(String keyName, String cipherText) throws Exception {
		return new CryptoUtils().decrypt(cipherText, CryptoUtils.md5Hex(keyName));
	}

	/** URL query encoding (UTF-8). */
	public static String urlEncode(String text) {
		try {
			// This is form encoding, so a space becomes "+" and "a b&c" gives "a+b%26c".
			return URLEncoder.encode(text, "UTF-8");
		} catch (Exception e) {
			return text;
		}
	}

	/** Blocking GET; the body, or "-1" on any error. */
	public static String httpGet(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Blocks for up to 10 s to connect and 15 s per read, so keep it off the main thread.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			// Every status except 200 gives "-1", so a real body of "-1" cannot be told apart from
			// a failure.
			if (conn.getResponseCode() != 200) {
				return "-1";
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			return "-1";
		}
	}

	/** Signs a GET URL: appends time=MMddHHmmss and key=toHex(sha1(time)), as the Key header of a POST. */
	public static String signUrl(String url) {
		String time = new SimpleDateFormat("MMddHHmmss").format(new Date());
		// The ten-digit time follows the device clock and zone. A URL that already has a query
		// gets '&'.
		return url + (url.contains("?") ? "&" : "?") + "time=" + time + "&key="
				+ CryptoUtils.toHex(CryptoUtils.sha1(time));
	}

	public static void logDebug(String tag, String msg) {
		Log.d(tag, msg);
	}

	/** Debug log, written when show is true. */
	public static void logDebug(String tag, String msg, boolean show) {
		if (show) {
			Log.d(tag, msg);
		}
	}

	public static void logError(String tag, String msg, boolean show) {
		if (show) {
			Log.e(tag, msg);
		}
	}

	public static void logInfo(String tag, String msg, boolean show) {
		if (show) {
			Log.i(tag, msg);
		}
	}

	// ---- SIP code (start, call)

	/** Decodes the SIP code of the vosinfo and checknetwork replies (Base64) to "ip-port-user-pass-callStyle". */
	public static String decodeSipCode(String sipCode) {
		// Invalid Base64 throws IllegalArgumentException to the caller, unlike decodePreference.
		return new String(android.util.Base64.decode(sipCode, android.util.Base64.DEFAULT),
				java.nio.charset.StandardCharsets.UTF_8);
	}

	/**
	 * The phone service's call control: ITelephony.endCall by reflection where the phone service has it,
	 * else (Android 9 and later) the TelecomManager of the TelephonyManager's context.
	 */
	public static CallControl getCallControl(android.telephony.TelephonyManager tm) throws Exception {
		// This is a hidden method; if it is missing or blocked, the exception reaches the caller.
		java.lang.reflect.Method get = android.telephony.TelephonyManager.class.getDeclaredMethod("getITelephony");
		get.setAccessible(true);
		final Object telephony = get.invoke(tm);
		java.lang.reflect.Method end = null;
		try {
			// getMethod finds public methods only. A missing endCall, or a null telephony object,
			// falls back to TelecomManager.
			end = telephony.getClass().getMethod("endCall");
		} catch (Exception e) {
			java.lang.reflect.Field f = android.telephony.TelephonyManager.class.getDeclaredField("mContext");
			f.setAccessible(true);
			final android.telecom.TelecomManager telecom = (android.telecom.TelecomManager)
					((android.content.Context) f.get(tm)).getSystemService(android.content.Context.TELECOM_SERVICE);
			return new CallControl() {
				@Override
				public void endCall() {
					// The boolean result is dropped. Without the ANSWER_PHONE_CALLS permission
					// this throws SecurityException.
					telecom.endCall();
				}
			};
		}
		final java.lang.reflect.Method endCall = end;
		return new CallControl() {
			@Override
			public void endCall() throws android.os.RemoteException {
				try {
					endCall.invoke(telephony);
				} catch (Exception e) {
					// Any invoke failure, including one from endCall itself, becomes a
					// RemoteException carrying only its text.
					throw new android.os.RemoteException(e.toString());
				}
			}
		};
	}

	// ---- pinyin and T9 keys (dial, contacts)

	private static final String T9_KEYS = "22233344455566677778889999";

	/** The name's full pinyin as dial-pad digits: 张三 is "zhangsan", so "94264726". */
	public static String t9Digits(String name) {
		return t9(pinyin(name, false));
	}

	/** The name's pinyin initials as dial-pad digits: 张三 is "zs", so "97". */
	public static String t9InitialDigits(String name) {
		return t9(pinyin(name, true));
	}

	/** The text in pinyin (lower case, no tones); other characters stay as they are. */
	public static String toPinyin(String text) {
		return pinyin(text, false);
	}

	/** The section letter of a text: its first letter in upper case, or "#". */
	public static String sectionLetter(String text) {
		// Null or empty gives "#", as does a non-Latin first character: "zhang" gives "Z", "张"
		// gives "#".
		char first = text == null || text.length() == 0 ? '#' : Character.toUpperCase(text.charAt(0));
		return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
	}

	private static String pinyin(String text, boolean initials) {
		StringBuilder sb = new StringBuilder();
		if (text == null) {
			return "";
		}
		net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat format = new net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat();
		format.setToneType(net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITHOUT_TONE);
		// ü comes out as v, which the keypad maps to 8, so 绿 gives "lv" and then "58".
		format.setVCharType(net.sourceforge.pinyin4j.format.HanyuPinyinVCharType.WITH_V);
		for (char ch : text.toCharArray()) {
			String[] readings = null;
			try {
				// A character with several readings uses only the first. Non-Chinese characters
				// give null.
				readings = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(ch, format);
			} catch (net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination e) {
			}
			if (readings != null && readings.length > 0) {
				sb.append(initials ? readings[0].substring(0, 1) : readings[0]);
			} else {
				sb.append(Character.toLowerCase(ch));
			}
		}
		return sb.toString();
	}

	private static String t9(String letters) {
		StringBuilder sb = new StringBuilder();
		// Letters and digits are kept and everything else is dropped, so pinyin "li 3" gives
		// "543".
		for (char ch : letters.toCharArray()) {
			if (ch >= 'a' && ch <= 'z') {
				sb.append(T9_KEYS.charAt(ch - 'a'));
			} else if (ch >= '0' && ch <= '9') {
				sb.append(ch);
			}
		}
		return sb.toString();
	}

	// ---- clipboard and QR code (settings, contacts)

	/** Puts the text on the clipboard. */
	public static void copyToClipboard(android.content.Context context, String text) {
		android.content.ClipboardManager cm = (android.content.ClipboardManager) context
				.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
		cm.setPrimaryClip(android.content.ClipData.newPlainText(null, text));
	}

	/** QR code of the text, black on white, at least size pixels square. */
	public static android.graphics.Bitmap createQrCode(String text, int size) throws com.google.zxing.WriterException {
		com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter()
				.encode(text, com.google.zxing.BarcodeFormat.QR_CODE, size, size);
		int w = m.getWidth(), h = m.getHeight();
		// One int per pixel: size 300 needs 90,000 ints, about 360 KB.
		int[] pixels = new int[w * h];
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				pixels[y * w + x] = m.get(x, y) ? 0xff000000 : 0xffffffff;
		return android.graphics.Bitmap.createBitmap(pixels, w, h, android.graphics.Bitmap.Config.ARGB_8888);
	}

	// ---- date label, files and images (push, personal, WiFi)

	/**
	 * Label of a "yyyy-MM-dd HH:mm" time: "今天 HH:mm" today, "昨天 HH:mm" yesterday, else as given.
	 */
	public static String dayLabel(String time) {
		java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd");
		java.util.Calendar now = java.util.Calendar.getInstance();
		// The date prefix is compared in the device's zone, and substring(11) leaves "HH:mm". A
		// matching time shorter than 11 characters throws.
		if (time.startsWith(day.format(now.getTime()))) {
			return "今天 " + time.substring(11);
		}
		// Calendar rolls month and year, so the first of a month finds the last day before it.
		now.add(java.util.Calendar.DATE, -1);
		if (time.startsWith(day.format(now.getTime()))) {
			return "昨天 " + time.substring(11);
		}
		return time;
	}

	/** The picture dir + name + ".png" decoded, or null. */
	public static android.graphics.Bitmap loadPng(String dir, String name) {
		return android.graphics.BitmapFactory.decodeFile(dir + name + ".png");
	}

	/** Whether dir + name + ".png" exists. */
	public static boolean pngExists(String dir, String name) {
		return new java.io.File(dir + name + ".png").exists();
	}

	/** Deletes the file. */
	public static void deleteFile(String path) {
		new java.io.File(path).delete();
	}

	/** The image file decoded at 1/sampleSize, or null when it cannot be read. */
	public static android.graphics.Bitmap decodeBitmap(String path, int sampleSize) {
		android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
		// A value of 2 gives half the width and height, a quarter of the pixels. Values below 1
		// act as 1.
		options.inSampleSize = sampleSize;
		return android.graphics.BitmapFactory.decodeFile(path, options);
	}

	// ---- MQTT byte helpers (push)

	/** Big-endian 16-bit number at offset. */
	public static int readShort(byte[] bytes, int offset) {
		// The mask stops sign extension: 0x01 0x02 gives 258, and 0xFF 0xFF gives 65535, not -1.
		return ((bytes[offset] & 0xFF) << 8) | (bytes[offset + 1] & 0xFF);
	}

	/** length bytes from offset. */
	public static byte[] copyBytes(byte[] bytes, int offset, int length) {
		byte[] part = new byte[length];
		System.arraycopy(bytes, offset, part, 0, length);
		return part;
	}

	/** Topic and QoS pairs of a SUBSCRIBE, each as the topic followed by its QoS digit. */
	public static java.util.Vector readTopics(byte[] bytes) {
		java.util.Vector<String> topics = new java.util.Vector<String>();
		int i = 0;
		// Each entry is a 2-byte length, the topic and one QoS byte, so "a/b" with QoS 1 becomes
		// "a/b1". A cut-off entry throws.
		while (i + 2 <= bytes.length) {
			int length = readShort(bytes, i);
			topics.addElement(new String(bytes, i + 2, length, java.nio.charset.StandardCharsets.UTF_8) + (bytes[i + 2 + length] & 0xFF));
			i += 3 + length;
		}
		return topics;
	}

	/** Length-prefixed UTF-8 strings from offset to the end. */
	public static java.util.Vector readStrings(byte[] bytes, int offset) {
		java.util.Vector<String> strings = new java.util.Vector<String>();
		// Each step moves past the 2-byte length and the string; a cut-off string throws.
		while (offset + 2 <= bytes.length) {
			int length = readShort(bytes, offset);
			strings.addElement(new String(bytes, offset + 2, length, java.nio.charset.StandardCharsets.UTF_8));
			offset += 2 + length;
		}
		return strings;
	}

	/** UTF-8 bytes of the string after their 16-bit length. */
	public static byte[] encodeString(String s) {
		byte[] utf = s.getBytes(java.nio.charset.StandardCharsets.UTF_8);
		// Only the low 16 bits of the length are written; "ab" gives 0x00 0x02 and then its bytes.
		return concat(new byte[] { (byte) (utf.length >> 8), (byte) utf.length }, utf);
	}

	public static byte[] concat(byte[] first, byte[] second) {
		return concat(first, 0, first.length, second, 0, second.length);
	}

	/** The first range followed by the second. */
	public static byte[] concat(byte[] first, int firstOffset, int firstLength, byte[] second, int secondOffset, int secondLength) {
		byte[] both = new byte[firstLength + secondLength];
		System.arraycopy(first, firstOffset, both, 0, firstLength);
		System.arraycopy(second, secondOffset, both, firstLength, secondLength);
		return both;
	}

}
