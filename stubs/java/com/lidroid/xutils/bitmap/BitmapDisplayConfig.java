package com.lidroid.xutils.bitmap;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/** Stand-in for xUtils 2's BitmapDisplayConfig: how a loaded image is decoded and shown. */
public final class BitmapDisplayConfig {
	public Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
	public Drawable loadingDrawable;
	public Drawable loadFailedDrawable;
}
