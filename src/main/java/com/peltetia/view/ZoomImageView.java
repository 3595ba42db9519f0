/*
 * Shows a bitmap through a display matrix built from two parts: a base matrix that fits and
 * centers the image in the view, and a supplementary matrix holding the user's zoom and pan on
 * top. An image state set before the view has a width is kept in a pending task that onLayout
 * runs, and each layout refits the base matrix when a bitmap is present. Zooming is capped by
 * maxScale and followed by recentering, and a Back press while zoomed in returns to scale 1.
 */
package com.peltetia.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ImageView;

abstract class ZoomImageView extends ImageView {
	protected final ImageState imageState;
	private Matrix baseMatrix;
	/**
	 * User zoom and pan, applied after baseMatrix; cleared only when an image is set with
	 * resetZoom true.
	 */
	private Matrix suppMatrix;
	/**
	 * Reused buffer; each getDisplayMatrix call overwrites it, so a returned reference changes on
	 * the next call.
	 */
	private final Matrix drawMatrix;
	private final float[] matrixValues;
	private float maxScale;
	private int viewHeight;
	private int viewWidth;
	/**
	 * Holds only the latest image set before layout; a later call replaces it.
	 */
	private Runnable pendingLayoutTask;

	public ZoomImageView(Context context) {
		super(context);
		baseMatrix = new Matrix();
		suppMatrix = new Matrix();
		drawMatrix = new Matrix();
		matrixValues = new float[9];
		imageState = new ImageState(null);
		viewWidth = -1;
		viewHeight = -1;
		new Handler();
		pendingLayoutTask = null;
		// MATRIX scale type makes ImageView draw with the matrix given to setImageMatrix instead
		// of fitting the image itself.
		setScaleType(ScaleType.MATRIX);
	}

	public ZoomImageView(Context context, AttributeSet attributeset) {
		super(context, attributeset);
		baseMatrix = new Matrix();
		suppMatrix = new Matrix();
		drawMatrix = new Matrix();
		matrixValues = new float[9];
		imageState = new ImageState(null);
		viewWidth = -1;
		viewHeight = -1;
		new Handler();
		pendingLayoutTask = null;
		setScaleType(ScaleType.MATRIX);
	}

	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		viewWidth = right - left;
		viewHeight = bottom - top;
		// The task is cleared before it runs, so it executes once; getWidth is now positive, so
		// setImageState applies the image directly.
		if (pendingLayoutTask != null) {
			Runnable runnable = pendingLayoutTask;
			pendingLayoutTask = null;
			runnable.run();
		}
		if (imageState.getBitmap() != null) {
			computeBaseMatrix(imageState, baseMatrix);
			setImageMatrix(getDisplayMatrix());
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			event.startTracking();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled;
		// Back undoes zoom only for a tracked, uncanceled press while user scale exceeds 1;
		// otherwise default Back handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking() && !event.isCanceled() && getScale() > 1.0F) {
			zoomTo(1.0F, getWidth() / 2.0F, getHeight() / 2.0F);
			handled = true;
		} else {
			handled = super.onKeyUp(keyCode, event);
		}
		return handled;
	}

	public void setImageBitmap(Bitmap bitmap) {
		setBitmapInternal(bitmap, 0);
	}

	private void setBitmapInternal(Bitmap bitmap, int rotation) {
		super.setImageBitmap(bitmap);
		Drawable drawable = getDrawable();
		if (drawable != null) {
			drawable.setDither(true);
		}
		imageState.getBitmap();
		imageState.setBitmap(bitmap);
		imageState.setRotation(rotation);
	}

	public void resetImage() {
		setBitmap(null, true);
	}

	public void setBitmap(Bitmap bitmap, boolean resetZoom) {
		setImageState(new ImageState(bitmap), resetZoom);
	}

	public void setImageState(ImageState imagestate, boolean resetZoom) {
		// Before layout the view size is unknown, so the call is stored and replayed from
		// onLayout.
		if (getWidth() <= 0) {
			pendingLayoutTask = new ImageApplyTask(this, imagestate, resetZoom);
		} else {
			if (imagestate.getBitmap() != null) {
				computeBaseMatrix(imagestate, baseMatrix);
				setBitmapInternal(imagestate.getBitmap(), imagestate.getRotation());
			} else {
				baseMatrix.reset();
				setImageBitmap(null);
			}
			if (resetZoom) {
				suppMatrix.reset();
			}
			setImageMatrix(getDisplayMatrix());
			// Cap is four times the larger image-to-view ratio, using the size from the last
			// layout; a 2000x1000 image in a 1000x1000 view gives max(2, 1) * 4 = 8.
			maxScale = imageState.getBitmap() == null ? 1.0F : Math.max((float) imageState.getWidth() / (float) viewWidth, (float) imageState.getHeight() / (float) viewHeight) * 4F;
		}
	}

	public void centerImage(boolean horizontal, boolean vertical) {
		if (imageState.getBitmap() != null) {
			Matrix matrix = getDisplayMatrix();
			RectF rectf = new RectF(0.0F, 0.0F, imageState.getBitmap().getWidth(), imageState.getBitmap().getHeight());
			matrix.mapRect(rectf);
			float imageHeight = rectf.height();
			float imageWidth = rectf.width();
			float deltaX = 0.0F;
			float deltaY = 0.0F;
			if (vertical) {
				int height = getHeight();
				// A shorter image is centered: view height 1000, image height 600, top 100 gives
				// deltaY = 200 - 100 = 100. A taller one closes a gap at the top first, then the
				// bottom.
				if (imageHeight < height) {
					deltaY = ((height - imageHeight) / 2.0F - rectf.top);
				} else if (rectf.top > 0.0F) {
					deltaY = -rectf.top;
				} else if (rectf.bottom < height) {
					deltaY = (getHeight() - rectf.bottom);
				}
			}
			if (horizontal) {
				int width = getWidth();
				if (imageWidth < width) {
					deltaX = ((width - imageWidth) / 2.0F - rectf.left);
				} else if (rectf.left > 0.0F) {
					deltaX = -rectf.left;
				} else if (rectf.right < width) {
					deltaX = (width - rectf.right);
				}
			}
			translate(deltaX, deltaY);
			setImageMatrix(getDisplayMatrix());
		}
	}

	public float getMatrixScale(Matrix matrix) {
		matrix.getValues(matrixValues);
		return matrixValues[0];
	}

	public float getScale() {
		return getMatrixScale(suppMatrix);
	}

	private void computeBaseMatrix(ImageState imagestate, Matrix matrix) {
		float width = getWidth();
		float height = getHeight();
		float imageWidth = imagestate.getWidth();
		float imageHeight = imagestate.getHeight();
		matrix.reset();
		// Fits the whole image, enlarging at most 3x; a 540x480 image in a 1080x1920 view gives
		// min(2, 3, 4, 3) = 2.
		float scale = Math.min(Math.min(width / imageWidth, 3F), Math.min(height / imageHeight, 3F));
		matrix.postConcat(imagestate.getMatrix());
		matrix.postScale(scale, scale);
		// Centers the scaled image; the example above gives an offset of (0, (1920 - 960) / 2) =
		// (0, 480).
		matrix.postTranslate((width - imageWidth * scale) / 2.0F, (height - imageHeight * scale) / 2.0F);
	}

	private Matrix getDisplayMatrix() {
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		return drawMatrix;
	}

	protected void zoomTo(float scale, float centerX, float centerY) {
		if (scale > maxScale) {
			scale = maxScale;
		}
		// suppMatrix needs a relative factor: going from scale 2 to target 1 applies 0.5 around
		// the given point.
		float deltaScale = scale / getScale();
		suppMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
		setImageMatrix(getDisplayMatrix());
		centerImage(true, true);
	}

	/**
	 * Changes only suppMatrix; callers must follow with setImageMatrix, as panBy and centerImage
	 * do.
	 */
	protected void translate(float deltaX, float deltaY) {
		suppMatrix.postTranslate(deltaX, deltaY);
	}

	protected final void panBy(float deltaX, float deltaY) {
		translate(deltaX, deltaY);
		setImageMatrix(getDisplayMatrix());
	}

}
