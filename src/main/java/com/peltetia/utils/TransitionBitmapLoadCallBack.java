/*
 * Shows each loaded bitmap in its view with a fade in from a transparent layer, and takes no
 * action on load failure or progress.
 */
package com.peltetia.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

/**
 * Title: XUtils
 * Description:添加闪入效果
 */
public final class TransitionBitmapLoadCallBack<T extends View> extends DefaultBitmapLoadCallBack<T> {
	/**
	 * Static, so one drawable serves as the first layer of every transition.
	 */
	private static final ColorDrawable transparentDrawable = new ColorDrawable(android.R.color.transparent);

	@Override
	public void onLoadCompleted(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
		// The container must be an ImageView; any other view type makes this cast throw.
		final ImageView imageView = (ImageView) container;
		final TransitionDrawable td = new TransitionDrawable(new Drawable[]{
				transparentDrawable,
				new BitmapDrawable(imageView.getResources(), bitmap)
		});
		imageView.setImageDrawable(td);
		// Blends from the transparent layer to the bitmap over 500 milliseconds.
		td.startTransition(500);
	}

	@Override
	public void onLoadFailed(T container, String uri, Drawable drawable) {

	}

	@Override
	public void onLoading(T container, String uri, BitmapDisplayConfig config, long total, long current) {

	}

}
