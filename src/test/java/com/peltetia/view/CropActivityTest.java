package com.peltetia.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;

import com.peltetia.TestApp;
import com.peltetia.utils.PathConstants;
import com.peltetia.utils.PhotoPicker;

import java.io.File;
import java.io.FileOutputStream;

import org.YiDont.peltetia.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The crop screen as PhotoPicker opens it: a square frame for a portrait, cut in picture coordinates. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropActivityTest {
	@Test
	public void crop() throws Exception {
		File src = new File(PathConstants.PICTURE_DIR, "gallery.png");
		src.getParentFile().mkdirs();
		Bitmap b = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xff336699);
		FileOutputStream out = new FileOutputStream(src);
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		PhotoPicker.getInstance(host).load(Uri.fromFile(src), null, 2);
		Intent crop = shadowOf(host).getNextStartedActivityForResult().intent;
		CropActivity activity = Robolectric.buildActivity(CropActivity.class, crop).setup().get();
		TestApp.waitFor(() -> activity.overlayView != null);
		activity.findViewById(R.id.save).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		Intent result = shadowOf(activity).getResultIntent();
		Uri uri = result.getParcelableExtra("crop_image_uri");
		Bitmap cropped = BitmapFactory.decodeFile(uri.getPath());
		assertEquals(300, cropped.getWidth());
		assertEquals(300, cropped.getHeight());
		assertEquals(0xff336699 & 0xf8fcf8, cropped.getPixel(150, 150) & 0xf8fcf8);
	}
}
