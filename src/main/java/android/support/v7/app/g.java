package android.support.v7.app;

/**
 * The app's own static helpers (network checks, request and preference encodings, SIP-code
 * decoding, AES, blocking GET, logging, clipboard, QR bitmap, pinyin keys, date label, files,
 * MQTT bytes). Grouped by the area that calls them.
 */
public class g {

	// ---- network, request and preference encodings, AES, GET, logging (base)

	// ---- SIP code (start, call)

	// ---- pinyin and T9 keys (dial, contacts)

	// ---- clipboard and QR code (settings, contacts)

	// ---- date label, files (push, personal)

	/**
	 * Label of a "yyyy-MM-dd HH:mm" time: "今天 HH:mm" today, "昨天 HH:mm" yesterday, else as given.
	 */
	public static String j(String time) {
		java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd");
		long now = System.currentTimeMillis();
		if (time.startsWith(day.format(new java.util.Date(now)))) {
			return "今天 " + time.substring(11);
		}
		if (time.startsWith(day.format(new java.util.Date(now - 24L * 60 * 60 * 1000)))) {
			return "昨天 " + time.substring(11);
		}
		return time;
	}

	// ---- MQTT byte helpers (push)

	/** Big-endian 16-bit number at offset. */
	public static int a(byte[] bytes, int offset) {
		return ((bytes[offset] & 0xFF) << 8) | (bytes[offset + 1] & 0xFF);
	}

	/** length bytes from offset. */
	public static byte[] a_14(byte[] bytes, int offset, int length) {
		byte[] part = new byte[length];
		System.arraycopy(bytes, offset, part, 0, length);
		return part;
	}

	/** Topic and QoS pairs of a SUBSCRIBE, each as the topic followed by its QoS digit. */
	public static java.util.Vector a_11(byte[] bytes) {
		java.util.Vector<String> topics = new java.util.Vector<String>();
		int i = 0;
		while (i + 2 <= bytes.length) {
			int length = a(bytes, i);
			topics.addElement(new String(bytes, i + 2, length, java.nio.charset.StandardCharsets.UTF_8) + (bytes[i + 2 + length] & 0xFF));
			i += 3 + length;
		}
		return topics;
	}

	/** Length-prefixed UTF-8 strings from offset to the end. */
	public static java.util.Vector a_12(byte[] bytes, int offset) {
		java.util.Vector<String> strings = new java.util.Vector<String>();
		while (offset + 2 <= bytes.length) {
			int length = a(bytes, offset);
			strings.addElement(new String(bytes, offset + 2, length, java.nio.charset.StandardCharsets.UTF_8));
			offset += 2 + length;
		}
		return strings;
	}

	/** UTF-8 bytes of the string after their 16-bit length. */
	public static byte[] a_13(String s) {
		byte[] utf = s.getBytes(java.nio.charset.StandardCharsets.UTF_8);
		return a(new byte[] { (byte) (utf.length >> 8), (byte) utf.length }, utf);
	}

	public static byte[] a(byte[] first, byte[] second) {
		return a(first, 0, first.length, second, 0, second.length);
	}

	/** The first range followed by the second. */
	public static byte[] a(byte[] first, int firstOffset, int firstLength, byte[] second, int secondOffset, int secondLength) {
		byte[] both = new byte[firstLength + secondLength];
		System.arraycopy(first, firstOffset, both, 0, firstLength);
		System.arraycopy(second, secondOffset, both, firstLength, secondLength);
		return both;
	}

}
