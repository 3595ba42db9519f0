/*
 * Debounced click handler that opens the image gallery activity at a chosen screenshot, passing
 * the image list, the starting index and a gallery disk-cache key.
 */
package com.peltetia.discovery;

import android.content.Intent;
import android.view.View;

import com.peltetia.utils.DebouncedClickListener;
import com.peltetia.view.ImageGallery;

/**
 * Gallery控件点击事件监听器
 */
final class GalleryClickListener extends DebouncedClickListener {

	private AppDetails details;
	private final String[] images;
	private final int itemIndex;
	
	GalleryClickListener(AppDetails details, int interval,	final String[] images, int itemIndex) {
		super(800);
		this.details = details;
		this.images = images;
		this.itemIndex = itemIndex;
	}

	@Override
	public final void onDebouncedClick(final View v) {
		final Intent intent = new Intent(details.getBaseContext(), ImageGallery.class);
		intent.putExtra("diskcache", "gallery");
		intent.putExtra("images", images);
		intent.putExtra("item", itemIndex);
		details.startActivity(intent);
	}

}
