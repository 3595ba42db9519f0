/*
 * Runnable that replays a deferred setImageState call on a view, passing the stored image state
 * and reset-zoom flag unchanged.
 */
package com.peltetia.view;

final class ImageApplyTask implements Runnable {
	private ZoomImageView view;
	private final ImageState imageState;
	private final boolean resetZoom;

	ImageApplyTask(ZoomImageView view, ImageState imagestate, boolean resetZoom) {
		this.view = view;
		imageState = imagestate;
		this.resetZoom = resetZoom;
	}

	public final void run() {
		view.setImageState(imageState, resetZoom);
	}
}
