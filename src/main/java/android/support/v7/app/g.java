package android.support.v7.app;

/**
 * The app's own static helpers (network checks, request and preference encodings, SIP-code
 * decoding, AES, blocking GET, logging, clipboard, QR bitmap, pinyin keys, date label, files,
 * MQTT bytes). Grouped by the area that calls them.
 */
public class g {

	// ---- network, request and preference encodings, AES, GET, logging (base)

	// ---- SIP code (start, call)

	/** Decodes the SIP code of the vosinfo and checknetwork replies (Base64) to "ip-port-user-pass-callStyle". */
	public static String l(String sipCode) {
		return new String(android.util.Base64.decode(sipCode, android.util.Base64.DEFAULT),
				java.nio.charset.StandardCharsets.UTF_8);
	}

	/**
	 * The phone service's call control: ITelephony.endCall by reflection where the phone service has it,
	 * else (Android 9 and later) the TelecomManager of the TelephonyManager's context.
	 */
	public static com.a.a.a.a_2 a(android.telephony.TelephonyManager tm) throws Exception {
		java.lang.reflect.Method get = android.telephony.TelephonyManager.class.getDeclaredMethod("getITelephony");
		get.setAccessible(true);
		final Object telephony = get.invoke(tm);
		java.lang.reflect.Method end = null;
		try {
			end = telephony.getClass().getMethod("endCall");
		} catch (Exception e) {
			java.lang.reflect.Field f = android.telephony.TelephonyManager.class.getDeclaredField("mContext");
			f.setAccessible(true);
			final android.telecom.TelecomManager telecom = (android.telecom.TelecomManager)
					((android.content.Context) f.get(tm)).getSystemService(android.content.Context.TELECOM_SERVICE);
			return new com.a.a.a.a_2() {
				@Override
				public void a() {
					telecom.endCall();
				}
			};
		}
		final java.lang.reflect.Method endCall = end;
		return new com.a.a.a.a_2() {
			@Override
			public void a() throws android.os.RemoteException {
				try {
					endCall.invoke(telephony);
				} catch (Exception e) {
					throw new android.os.RemoteException(e.toString());
				}
			}
		};
	}

	// ---- pinyin and T9 keys (dial, contacts)

	// ---- clipboard and QR code (settings, contacts)

	// ---- date label, files (push, personal)

	// ---- MQTT byte helpers (push)

}
