package android.support.v7.app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

/**
 * The WiFi module's own helpers: debug logs and loading a local image.
 */
public class l {

	public static void a(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void a(String tag, String msg, boolean show) {
		g.a(tag, msg, show);
	}

	public static void b(String tag, String msg, boolean show) {
		if (show) {
			Log.i(tag, msg);
		}
	}

	/** The image file decoded at 1/sampleSize, or null when it cannot be read. */
	public static Bitmap a(String path, int sampleSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}
}
