/*
 * Draws its image cropped to a circle with an optional ring border, by filling a circle with a
 * BitmapShader rather than clipping. The three image setters and each size change store a Bitmap
 * and call updateShader, which recomputes both radii and a center-crop shader matrix from the
 * current view size; onDraw only draws the two circles from those cached values. The ready and
 * setupPending flags defer that work when ImageView's constructor sets an image before this
 * class's constructor body runs.
 */
package com.peltetia.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像
 */
public class CircleImageView extends ImageView {

	private final RectF imageRect = new RectF();
	private final RectF viewRect = new RectF();

	private final Matrix shaderMatrix = new Matrix();
	private final Paint imagePaint = new Paint();
	private final Paint borderPaint = new Paint();

	private static final ScaleType SCALE_TYPE = ScaleType.CENTER_CROP;
	private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

	private Bitmap bitmap;
	private BitmapShader shader;
	private int bitmapWidth;
	private int bitmapHeight;

	private float imageRadius;
	private float borderRadius;
	private int borderColor = Color.BLACK;
	private int borderWidth = 0;
	private boolean ready;
	/**
	 * setupPending and bitmap have no initializers, so values stored while ImageView's constructor
	 * calls the overridden setters survive the field initialization that follows super().
	 */
	private boolean setupPending;

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Calls the superclass directly because the override below only validates and never stores
		// the scale type.
		super.setScaleType(SCALE_TYPE);

		TypedArray a = context.obtainStyledAttributes(attrs,
				org.obsaza.res.AttrIds.circleImageViewIds, defStyle, 0);
		// Index 0 of the attribute array is the border width in pixels and index 1 the border
		// color, defaulting to 0 and black.
		borderWidth = a.getDimensionPixelSize(0, 0);
		borderColor = a.getColor(1, Color.BLACK);

		a.recycle();
		ready = true;
		if (setupPending) {
			updateShader();
			setupPending = false;
		}
	}

	@Override
	public ScaleType getScaleType() {
		return SCALE_TYPE;
	}

	@Override
	public void setScaleType(ScaleType scaleType) {
		// CENTER_CROP is accepted but not stored, since getScaleType reports it regardless.
		if (scaleType != SCALE_TYPE) {
			throw new IllegalArgumentException(String.format(
					"ScaleType %s not supported.", scaleType));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (getDrawable() == null) {
			return;
		}

		// The border is drawn after the image so its stroke sits on top of the image's edge.
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, imageRadius,
				imagePaint);
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, borderRadius,
				borderPaint);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateShader();
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		bitmap = bm;
		updateShader();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		bitmap = drawableToBitmap(drawable);
		updateShader();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		bitmap = drawableToBitmap(getDrawable());
		updateShader();
	}

	/**
	 * A ColorDrawable, or a drawable with no intrinsic size, becomes a 1x1 bitmap, which the
	 * clamped shader stretches to a solid fill. Running out of memory yields null, and nothing is
	 * drawn.
	 */
	private static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		} else if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		try {
			Bitmap bitmap;
			if (drawable instanceof ColorDrawable || drawable.getIntrinsicWidth() <= 0
					|| drawable.getIntrinsicHeight() <= 0) {
				bitmap = Bitmap.createBitmap(1, 1, BITMAP_CONFIG);
			} else {
				bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight(), BITMAP_CONFIG);
			}

			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
			return bitmap;
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	private void updateShader() {
		if (!ready) {
			setupPending = true;
			return;
		}

		if (bitmap == null) {
			return;
		}

		shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
				Shader.TileMode.CLAMP);

		imagePaint.setAntiAlias(true);
		imagePaint.setShader(shader);

		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setAntiAlias(true);
		borderPaint.setColor(borderColor);
		borderPaint.setStrokeWidth(borderWidth);

		bitmapHeight = bitmap.getHeight();
		bitmapWidth = bitmap.getWidth();

		viewRect.set(0, 0, getWidth(), getHeight());
		// The stroke is centred on borderRadius, so subtracting borderWidth before halving puts
		// its outer edge on the view's edge: a 100x100 view with width 4 gives radius 48 and a
		// stroke from 46 to 50.
		borderRadius = Math.min((viewRect.height() - borderWidth) / 2,
				(viewRect.width() - borderWidth) / 2);

		imageRect.set(borderWidth, borderWidth, viewRect.width() - borderWidth,
				viewRect.height() - borderWidth);
		// imageRect is inset by borderWidth on every side, so in that example it is 92x92 and
		// imageRadius 46 meets the stroke's inner edge.
		imageRadius = Math.min(imageRect.height() / 2, imageRect.width() / 2);

		shaderMatrix.set(null);

		float dx = 0;
		float dy = 0;
		float scale;

		// Compares aspect ratios by cross-multiplying: a wider bitmap is scaled to the rect's
		// height and centred horizontally, a taller one to its width. A 200x100 bitmap in a 92x92
		// rect takes scale 0.92, giving width 184 and dx = (92 - 184) / 2 = -46.
		if (bitmapWidth * imageRect.height() > imageRect.width() * bitmapHeight) {
			scale = imageRect.height() / bitmapHeight;
			dx = (imageRect.width() - bitmapWidth * scale) * 0.5f;
		} else {
			scale = imageRect.width() / bitmapWidth;
			dy = (imageRect.height() - bitmapHeight * scale) * 0.5f;
		}

		shaderMatrix.setScale(scale, scale);
		// The offset is cast to whole pixels and shifted by borderWidth so the image lands inside
		// imageRect.
		shaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth,
				(int) (dy + 0.5f) + borderWidth);
		shader.setLocalMatrix(shaderMatrix);

		invalidate();
	}
}
