package com.peltetia.view;

import android.view.View;

/**
 * Back button handler. A click calls finish on the owning ImageGallery.
 */
final class BackClickListener2 implements View.OnClickListener {
	private ImageGallery context;

	BackClickListener2(ImageGallery context) {
		super();
		this.context = context;
	}

	@Override
	public final void onClick(View v) {
		context.finish();
	}

}
