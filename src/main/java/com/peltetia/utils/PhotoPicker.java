package com.peltetia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.peltetia.personal.BitmapCallback;
import com.peltetia.view.CropActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Hands a picked picture to the crop screen (view.CropActivity), then stores the cropped picture
 * as PathConstants.PHOTO_FILE and gives it to the caller's BitmapCallback.
 */
public final class PhotoPicker {

	private Context context;

	private PhotoPicker(Context context) {
		this.context = context;
	}

	public static PhotoPicker getInstance(Context context) {
		return new PhotoPicker(context);
	}

	/**
	 * Opens the crop screen on the picture; its result comes back to the caller's activity with
	 * requestCode. Without a title the frame is a square one for a portrait ("设置头像").
	 */
	public void load(Uri uri, String topName, int requestCode) {
		Intent intent = new Intent(context, CropActivity.class);
		intent.putExtra("image_uri", uri);
		intent.putExtra("topname", topName == null ? "设置头像" : topName);
		((Activity) context).startActivityForResult(intent, requestCode);
	}

	/** Reads the crop screen's result, stores it as PHOTO_FILE and passes it on. */
	public void load(Intent data, BitmapCallback callback) {
		Uri uri = data.getParcelableExtra("crop_image_uri");
		Bitmap bitmap = uri == null ? null : BitmapFactory.decodeFile(getPath(context, uri));
		if (bitmap == null || callback == null) {
			return;
		}
		File file = new File(PathConstants.PHOTO_FILE);
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		callback.onBitmapReady(bitmap);
	}

	/** The file path of a file: or media content: Uri, "" when it has none. */
	public static String getPath(Context context, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path == null ? "" : path;
	}
}
