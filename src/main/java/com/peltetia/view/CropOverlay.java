/*
 * Draws and moves a crop selection over a view. The selection is kept as imageRect in image
 * coordinates and mapped through a copied matrix to a cached screen rectangle, cropRect. setup
 * must run first, because it supplies the matrix, rectangle, bounds, paints and handle drawables.
 * hitTest classifies a point, setDragMode switches state, and moveCrop shifts the selection and
 * invalidates the changed area. draw dims everything outside the selection, strokes its border
 * and, in Grow mode, paints resize handles; circle mode treats the square crop as a circle for
 * both drawing and hit-testing.
 */
package com.peltetia.view;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.view.View;

import org.YiDont.peltetia.R;

public final class CropOverlay {

	private CropDragMode dragMode;
	boolean enabled;
	private boolean fixedAspect;
	private boolean circleMode;
	Matrix matrix;
	/**
	 * Selection in image coordinates. setup stores the caller's RectF itself, so the offsets
	 * applied by moveCrop change the caller's object too.
	 */
	RectF imageRect;
	private float aspectRatio;
	/**
	 * Cached view-space rectangle from getCropRect, refreshed by setup, moveCrop and
	 * refreshCropRect; draw and the circle radius in hitTest read it.
	 */
	Rect cropRect;
	private RectF bounds;
	private Drawable widthHandle;
	private Drawable heightHandle;
	private Drawable indicatorDrawable;
	private View view;

	private final Paint dimPaint = new Paint();
	private final Paint dimPaintAlt = new Paint();
	private final Paint borderPaint = new Paint();

	public CropOverlay(View view) {
		this.dragMode = CropDragMode.None;
		this.fixedAspect = false;
		this.circleMode = false;
		this.view = view;
	}

	protected final void draw(Canvas canvas) {

		canvas.save();

		Path path = new Path();

		if (enabled == false) {
			borderPaint.setColor(0xff000000);
			canvas.drawRect(cropRect, borderPaint);
		} else {
			Rect outset = new Rect();
			view.getDrawingRect(outset);
			if (circleMode == true) {
				float width = cropRect.width();
				float height = cropRect.height();
				path.addCircle(cropRect.left + width / 2,
						cropRect.top + height / 2,
						width / 2,
						Path.Direction.CW);
				borderPaint.setColor(0xffef04d6);
			} else {
				path.addRect(new RectF(cropRect), Path.Direction.CW);
				borderPaint.setColor(0xffff8a00);
			}

			// A DIFFERENCE clip keeps everything except the crop shape, so drawing the whole view
			// rect dims only the area outside the selection.
			canvas.clipPath(path, Region.Op.DIFFERENCE);
			canvas.drawRect(outset, (enabled == true) ? dimPaint : dimPaintAlt);

			// Restoring before the border and handles are drawn lets them draw unclipped,
			// straddling the crop edge.
			canvas.restore();

			canvas.drawPath(path, borderPaint);

			if (dragMode == CropDragMode.Grow) {
				if (circleMode == true) {
					int handleWidth = indicatorDrawable.getIntrinsicWidth(),
							handleHeight = indicatorDrawable.getIntrinsicHeight();
					// Offset of the point at 45 degrees on the circle. For a crop 200 pixels wide
					// the radius is 100 and diff is round(70.71) = 71, so the indicator is
					// centered 71 right of and 71 above the circle's center.
					int diff = (int) Math.round(Math.cos(Math.PI / 4) * (cropRect.width() / 2d));

					int centerX = cropRect.left + cropRect.width() / 2 + diff,
							centerY = cropRect.top + cropRect.height() / 2 - diff;
					centerX -= handleWidth / 2;
					centerY -= handleHeight / 2;

					indicatorDrawable.setBounds(
							centerX, centerY,
							centerX + indicatorDrawable.getIntrinsicWidth(), centerY
							+ indicatorDrawable.getIntrinsicHeight());

					indicatorDrawable.draw(canvas);
				} else {
					int iLeft = cropRect.left + 1,
							iRight = cropRect.right + 1,
							iTop = cropRect.top + 4,
							iBottom = cropRect.bottom + 3;
					int halfx = cropRect.left + ((cropRect.right - cropRect.left) / 2),
							halfy = cropRect.top + ((cropRect.bottom - cropRect.top) / 2);

					int widthHandleHalfWidth = widthHandle.getIntrinsicWidth() / 2,
							widthHandleHalfHeight = widthHandle.getIntrinsicHeight() / 2;
					int heightHandleHalfHeight = heightHandle.getIntrinsicHeight() / 2,
							heightHandleHalfWidth = heightHandle.getIntrinsicWidth() / 2;

					// Width handles sit at the vertical midpoint of the left and right edges, and
					// height handles at the horizontal midpoint of the top and bottom edges; each
					// is centered by half its intrinsic size.
					widthHandle.setBounds(
							iLeft - widthHandleHalfWidth, halfy - widthHandleHalfHeight,
							iLeft + widthHandleHalfWidth, halfy + widthHandleHalfHeight);
					widthHandle.draw(canvas);
					widthHandle.setBounds(
							iRight - widthHandleHalfWidth, halfy - widthHandleHalfHeight,
							iRight + widthHandleHalfWidth, halfy + widthHandleHalfHeight);
					widthHandle.draw(canvas);

					heightHandle.setBounds(
							halfx - heightHandleHalfWidth, iTop - heightHandleHalfHeight,
							halfx + heightHandleHalfWidth, iTop + heightHandleHalfHeight);
					heightHandle.draw(canvas);
					heightHandle.setBounds(
							halfx - heightHandleHalfWidth, iBottom - heightHandleHalfHeight,
							halfx + heightHandleHalfWidth, iBottom + heightHandleHalfHeight);
					heightHandle.draw(canvas);
				}
			}
		}
	}

	public final void setDragMode(CropDragMode mode) {
		if (mode != this.dragMode) {
			this.dragMode = mode;
			view.invalidate();
		}
	}

	// Hit flags: 1 none, 2 left edge, 4 right edge, 8 top edge, 16 bottom edge, 32 inside (move)
	public final int hitTest(float x, float y) {
		Rect r = getCropRect();

		if (this.circleMode == true) {
			float dx = x - r.centerX(),
					dy = y - r.centerY();

			int mag = (int) Math.sqrt(dx * dx + dy * dy);
			int rad = cropRect.width() / 2;
			// A touch within 20 pixels of the rim counts as an edge, chosen by the dominant axis.
			// For example dx=5 and dy=-95 against radius 100 gives |95-100| = 5, |dy| > |dx| and
			// dy < 0, so the result is 8 (top).
			if (Math.abs(mag - rad) <= 20.0f) {
				if (Math.abs(dy) > Math.abs(dx)) {
					return (dy < 0.0f) ? 8 : 16;
				} else {
					return (dx < 0.0f) ? 2 : 4;
				}
			} else if (mag < rad) {
				return 32;
			} else {
				return 1;
			}
		} else {
			boolean horizontalCheck = (y >= r.top - 20.0f) && (y < r.bottom + 20.0f),
					verticalCheck = (x >= r.left - 20.0f) && (x < r.right + 20.0f);

			boolean leftHit = Math.abs(r.left - x) < 20.0f && horizontalCheck,
					rightHit = Math.abs(r.right - x) < 20.0f && horizontalCheck,
					topHit = Math.abs(r.top - y) < 20.0f && verticalCheck,
					bottomHit = Math.abs(r.bottom - y) < 20.0f && verticalCheck;

			// Edge flags are ORed onto the base 1, so edge results keep bit 1: near the left edge
			// gives 3, and near the top-left corner gives 11. Only a touch inside with no edge
			// nearby returns exactly 32.
			int retval = 1;

			if (leftHit == true) {
				retval = retval | 2;
			}
			if (rightHit == true) {
				retval = retval | 4;
			}
			if (topHit == true) {
				retval = retval | 8;
			}
			if (bottomHit == true) {
				retval = retval | 16;
			}
			if (retval == 1 && r.contains((int) x, (int) y)) {
				retval = 32;
			}
			return retval;
		}
	}

	final void moveCrop(int hitStyle, float x, float y) {
		Rect old = getCropRect();

		// Converts the screen drag delta to image units using the image-to-screen size ratio: an
		// imageRect 400 wide shown 200 pixels wide turns a 10-pixel drag into 20.
		x = (imageRect.width() / old.width()) * x;
		y = (imageRect.height() / old.height()) * y;

		Rect prev = new Rect(cropRect);

		imageRect.offset(x, y);
		// First pushes the rectangle right or down if it passed the left or top of bounds, then
		// pulls it back if it passed the right or bottom; when imageRect is larger than bounds,
		// this second step decides the position.
		imageRect
				.offset(
						Math.max(0.0f, bounds.left - imageRect.left),
						Math.max(0.0f, bounds.top - imageRect.top));
		imageRect
				.offset(
						Math.min(0.0f, bounds.right - imageRect.right),
						Math.min(0.0f, bounds.bottom - imageRect.bottom));

		cropRect = getCropRect();
		// Invalidates the union of the old and new screen rectangles grown by 10 pixels on each
		// side, so the border and handles around both get repainted.
		prev.union(cropRect);
		prev.inset(-10, -10);
		view.invalidate(prev);
	}

	private Rect getCropRect() {
		RectF rect = new RectF(imageRect.left, imageRect.top,
				imageRect.right, imageRect.bottom);
		matrix.mapRect(rect);
		return new Rect(Math.round(rect.left),
				Math.round(rect.top),
				Math.round(rect.right),
				Math.round(rect.bottom));
	}

	public final void refreshCropRect() {
		cropRect = getCropRect();
	}

	public final void setup(Matrix matrix, Rect rect, RectF rectF, boolean circleMode, boolean fixedAspectNew) {
		boolean keepAspect = circleMode ? true : fixedAspectNew;

		// Because the matrix is copied, later changes to the caller's matrix do not move the
		// overlay, and refreshCropRect does not pick them up.
		this.matrix = new Matrix(matrix);
		this.imageRect = rectF;
		bounds = new RectF(rect);
		this.fixedAspect = keepAspect;

		this.circleMode = circleMode;

		aspectRatio = this.imageRect.width() / this.imageRect.height();
		cropRect = getCropRect();

		dimPaint.setARGB(125, 50, 50, 50);
		dimPaintAlt.setARGB(125, 50, 50, 50);

		borderPaint.setStrokeWidth(3.0f);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setAntiAlias(true);

		dragMode = CropDragMode.None;
		Resources r = view.getResources();
		widthHandle = r.getDrawable(R.drawable.camera_crop_width);
		heightHandle = r.getDrawable(R.drawable.camera_crop_height);

		indicatorDrawable = r.getDrawable(R.drawable.indicator_autocrop);
	}
}
