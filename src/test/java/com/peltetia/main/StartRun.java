package com.peltetia.main;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (mvn -o -B test -Dtest=StartRun -Dsurefire.failIfNoSpecifiedTests=false):
 * starts the app as a phone does, with the server stand-in in-process (the application class, then
 * the manifest's launcher activity), prints the texts each screen shows, saves a screenshot of it
 * (target/screen-*.png) and follows the app to the next screen as its timer does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = { RealTabHost.class, RealTabHost.Spec.class })
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {

	@Test
	public void start() throws Exception {
		Phone.prepare();
		// the phone's own call log and contacts, with a little history
		com.peltetia.dial.TestProviders.install();
		com.peltetia.dial.TestProviders.addContact("张三", "13800138000");
		com.peltetia.dial.TestProviders.addCall("13800138000", "张三", System.currentTimeMillis() - 3600000,
				android.provider.CallLog.Calls.OUTGOING_TYPE);
		com.peltetia.dial.TestProviders.addCall("075583765566", null, System.currentTimeMillis() - 86400000,
				android.provider.CallLog.Calls.MISSED_TYPE);
		Activity start = Phone.launch();
		show(start, "1-start");
		com.peltetia.utils.AppPreferences prefs = new com.peltetia.utils.AppPreferences(start, "system");
		// Polls for up to 10 s, idling the main looper so posted replies are handled; a missing
		// uid still lets the screens print.
		long end = System.currentTimeMillis() + 10000;
		while (prefs.getUid().equals("") && System.currentTimeMillis() < end) {
			org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		System.out.println("start-up replies stored: uid=" + prefs.getUid() + " sign=" + prefs.getSign()
				+ "; last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		Activity next = Phone.followTimer();
		// followTimer can return null, and then only the first screen is shown.
		if (next != null) {
			show(next, "2-" + next.getClass().getSimpleName());
		}
	}

	private static void show(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		System.out.println("== " + activity.getClass().getName() + " shows:");
		print(root);
		// The decor view must already be laid out, since createBitmap throws on a zero width or
		// height.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/screen-" + name + ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== screenshot " + png.getAbsolutePath());
	}

	private static void print(View v) {
		// Hidden subtrees are skipped, so the printout lists only texts on screen.
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println("   " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
