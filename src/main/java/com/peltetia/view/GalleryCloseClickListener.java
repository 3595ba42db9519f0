package com.peltetia.view;

import android.view.View;

/**
 * Tap on a gallery image. A click calls finish on the owning ImageGallery.
 */
final class GalleryCloseClickListener implements View.OnClickListener {
	private ImageGallery context;

	GalleryCloseClickListener(ImageGallery context) {
		super();
		this.context = context;
	}

	@Override
	public final void onClick(View v) {
		context.finish();
	}

}
