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
	private Matrix suppMatrix;
	private final Matrix drawMatrix;
	private final float[] matrixValues;
	private float maxScale;
	private int viewHeight;
	private int viewWidth;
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

	protected void onLayout(boolean flag, int i, int j, int k, int l) {
		super.onLayout(flag, i, j, k, l);
		viewWidth = k - i;
		viewHeight = l - j;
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

	public boolean onKeyDown(int i, KeyEvent keyevent) {
		boolean flag;
		if (i == KeyEvent.KEYCODE_BACK && keyevent.getRepeatCount() == 0) {
			keyevent.startTracking();
			flag = true;
		} else {
			flag = super.onKeyDown(i, keyevent);
		}
		return flag;
	}

	public boolean onKeyUp(int i, KeyEvent keyevent) {
		boolean flag;
		if (i == KeyEvent.KEYCODE_BACK && keyevent.isTracking() && !keyevent.isCanceled() && getScale() > 1.0F) {
			zoomTo(1.0F, (float) getWidth() / 2.0F, (float) getHeight() / 2.0F);
			flag = true;
		} else {
			flag = super.onKeyUp(i, keyevent);
		}
		return flag;
	}

	public void setImageBitmap(Bitmap bitmap) {
		setBitmapInternal(bitmap, 0);
	}

	private void setBitmapInternal(Bitmap bitmap, int i) {
		super.setImageBitmap(bitmap);
		Drawable drawable = getDrawable();
		if (drawable != null) {
			drawable.setDither(true);
		}
		imageState.getBitmap();
		imageState.setBitmap(bitmap);
		imageState.setRotation(i);
	}

	public void resetImage() {
		setBitmap((Bitmap) null, true);
	}

	public void setBitmap(Bitmap bitmap, boolean flag) {
		setImageState(new ImageState(bitmap), flag);
	}

	public void setImageState(ImageState imagestate, boolean flag) {
		if (getWidth() <= 0) {
			pendingLayoutTask = new ImageApplyTask(this, imagestate, flag);
		} else {
			if (imagestate.getBitmap() != null) {
				computeBaseMatrix(imagestate, baseMatrix);
				setBitmapInternal(imagestate.getBitmap(), imagestate.getRotation());
			} else {
				baseMatrix.reset();
				setImageBitmap((Bitmap) null);
			}
			if (flag) {
				suppMatrix.reset();
			}
			setImageMatrix(getDisplayMatrix());
			maxScale = imageState.getBitmap() == null ? 1.0F : Math.max((float) imageState.getWidth() / (float) viewWidth, (float) imageState.getHeight() / (float) viewHeight) * 4F;
		}
	}

	public void centerImage(boolean flag, boolean flag1) {
		if (imageState.getBitmap() != null) {
			Matrix matrix = getDisplayMatrix();
			RectF rectf = new RectF(0.0F, 0.0F, imageState.getBitmap().getWidth(), imageState.getBitmap().getHeight());
			matrix.mapRect(rectf);
			float f = rectf.height();
			float f1 = rectf.width();
			float f2 = 0.0F;
			float f3 = 0.0F;
			if (flag1) {
				int i = getHeight();
				if (f < (float) i) {
					f3 = (((float) i - f) / 2.0F - rectf.top);
				} else if (rectf.top > 0.0F) {
					f3 = -rectf.top;
				} else if (rectf.bottom < (float) i) {
					f3 = ((float) getHeight() - rectf.bottom);
				}
			}
			if (flag) {
				int j = getWidth();
				if (f1 < (float) j) {
					f2 = (((float) j - f1) / 2.0F - rectf.left);
				} else if (rectf.left > 0.0F) {
					f2 = -rectf.left;
				} else if (rectf.right < (float) j) {
					f2 = ((float) j - rectf.right);
				}
			}
			translate(f2, f3);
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
		float f = getWidth();
		float f1 = getHeight();
		float f2 = imagestate.getWidth();
		float f3 = imagestate.getHeight();
		matrix.reset();
		float f4 = Math.min(Math.min(f / f2, 3F), Math.min(f1 / f3, 3F));
		matrix.postConcat(imagestate.getMatrix());
		matrix.postScale(f4, f4);
		matrix.postTranslate((f - f2 * f4) / 2.0F, (f1 - f3 * f4) / 2.0F);
	}

	private Matrix getDisplayMatrix() {
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		return drawMatrix;
	}

	protected void zoomTo(float f, float f1, float f2) {
		if (f > maxScale) {
			f = maxScale;
		}
		float f3 = f / getScale();
		suppMatrix.postScale(f3, f3, f1, f2);
		setImageMatrix(getDisplayMatrix());
		centerImage(true, true);
	}

	protected void translate(float f, float f1) {
		suppMatrix.postTranslate(f, f1);
	}

	protected final void panBy(float f, float f1) {
		translate(f, f1);
		setImageMatrix(getDisplayMatrix());
	}

}
