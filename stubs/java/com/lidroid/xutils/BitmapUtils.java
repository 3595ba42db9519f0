/*
 * Starts a thread for each display call, decodes at full size and keeps no memory cache. xUtils 2
 * uses a thread pool, scales images and drops a load whose view has since been given another.
 * Here, of two display calls on one view, the one that finishes last is shown.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.peltetia.utils.CryptoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Stand-in for xUtils 2's BitmapUtils: loads an image from a file path or a URL (kept in a disk
 * cache directory) on a background thread and shows it on the main thread.
 */
public class BitmapUtils {
	private static final Handler main = new Handler(Looper.getMainLooper());
	private final Context context;
	private final File cacheDir;
	private final BitmapDisplayConfig config = new BitmapDisplayConfig();

	public BitmapUtils(Context context) {
		this(context, null);
	}

	public BitmapUtils(Context context, String diskCachePath) {
		this.context = context.getApplicationContext();
		// a relative path (such as "gallery") is a folder of the app's cache directory
		cacheDir = diskCachePath == null ? new File(context.getCacheDir(), "xBitmapCache")
				: new File(diskCachePath).isAbsolute() ? new File(diskCachePath) : new File(context.getCacheDir(), diskCachePath);
	}

	public BitmapUtils configDefaultLoadingImage(int resId) {
		config.loadingDrawable = context.getResources().getDrawable(resId);
		return this;
	}

	public BitmapUtils configDefaultLoadFailedImage(int resId) {
		config.loadFailedDrawable = context.getResources().getDrawable(resId);
		return this;
	}

	public BitmapUtils configDefaultBitmapConfig(Bitmap.Config bitmapConfig) {
		config.bitmapConfig = bitmapConfig;
		return this;
	}

	/** The cached file of a URL, or null when it is not cached. */
	public File getBitmapFileFromDiskCache(String uri) {
		File f = cacheFile(uri);
		return f.exists() ? f : null;
	}

	public <T extends View> void display(T container, String uri) {
		display(container, uri, new DefaultBitmapLoadCallBack<T>());
	}

	public <T extends View> void display(final T container, final String uri, final DefaultBitmapLoadCallBack<T> callBack) {
		if (config.loadingDrawable != null && container instanceof android.widget.ImageView) {
			((android.widget.ImageView) container).setImageDrawable(config.loadingDrawable);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				BitmapLoadFrom from = BitmapLoadFrom.DISK_CACHE;
				Bitmap bitmap = null;
				try {
					File file = uri != null && new File(uri).exists() ? new File(uri) : cacheFile(uri);
					if (!file.exists()) {
						from = BitmapLoadFrom.URI;
						cacheDir.mkdirs();
						InputStream in = new URL(uri).openStream();
						OutputStream out = new FileOutputStream(file);
						byte[] buf = new byte[8192];
						for (int n; (n = in.read(buf)) > 0;) {
							out.write(buf, 0, n);
						}
						out.close();
						in.close();
					}
					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inPreferredConfig = config.bitmapConfig;
					bitmap = BitmapFactory.decodeFile(file.getPath(), opts);
				} catch (Exception e) {
					bitmap = null;
				}
				final Bitmap shown = bitmap;
				final BitmapLoadFrom source = from;
				main.post(new Runnable() {
					@Override
					public void run() {
						if (shown != null) {
							callBack.onLoadCompleted(container, uri, shown, config, source);
						} else {
							callBack.onLoadFailed(container, uri, config.loadFailedDrawable);
						}
					}
				});
			}
		}, "BitmapUtils").start();
	}

	private File cacheFile(String uri) {
		return new File(cacheDir, CryptoUtils.md5Hex(String.valueOf(uri)));
	}
}
