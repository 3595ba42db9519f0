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

	/** Puts the text on the clipboard. */
	public static void a(android.content.Context context, String text) {
		android.content.ClipboardManager cm = (android.content.ClipboardManager) context
				.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
		cm.setPrimaryClip(android.content.ClipData.newPlainText(null, text));
	}

	/** QR code of the text, black on white, at least size pixels square. */
	public static android.graphics.Bitmap a(String text, int size) throws com.google.zxing.WriterException {
		com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter()
				.encode(text, com.google.zxing.BarcodeFormat.QR_CODE, size, size);
		int w = m.getWidth(), h = m.getHeight();
		int[] pixels = new int[w * h];
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				pixels[y * w + x] = m.get(x, y) ? 0xff000000 : 0xffffffff;
		return android.graphics.Bitmap.createBitmap(pixels, w, h, android.graphics.Bitmap.Config.ARGB_8888);
	}

	// ---- date label, files (push, personal)

	// ---- MQTT byte helpers (push)

}
