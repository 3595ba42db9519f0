package com.peltetia.view;

final class ImageApplyTask implements Runnable {
	private ZoomImageView view;
	private final ImageState imageState;
	private final boolean animate;

	ImageApplyTask(ZoomImageView view, ImageState imagestate, boolean flag) {
		this.view = view;
		imageState = imagestate;
		animate = flag;
	}

	public final void run() {
		view.setImageState(imageState, animate);
	}
}
