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

	// ---- MQTT byte helpers (push)

}
