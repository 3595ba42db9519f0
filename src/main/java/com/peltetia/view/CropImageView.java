package com.peltetia.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Image view with crop regions drawn over it. Each region keeps its own copy of the image matrix,
 * so it stays on the same image pixels while the image is zoomed or panned.
 */
@SuppressLint("ClickableViewAccessibility")
public class CropImageView extends ZoomImageView {
	/***
	 * The crop regions drawn on top of the image.
	 */
	public ArrayList<CropOverlay> cropRegions = new ArrayList<CropOverlay>();
	private CropOverlay activeRegion = null;
	// This is used to track, which edges of the rectangle, the user is moving.
	private int motionEdge;
	// Used for tracking mouse drag. (Used to resize the rectangle.)
	private float lastTouchX, lastTouchY;
	private boolean touchIdle = true;

	public CropActivity cropActivity;

	public CropImageView(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Regions are only synced once the image state holds a bitmap; before that, layout leaves
		// them as they are.
		if (imageState.getBitmap() != null) {
			// Sync each crop region with the current image matrix.
			for (CropOverlay s : cropRegions) {
				// Set the matrix before calling refreshCropRect, so the rectangle is rebuilt from
				// the new matrix.
				s.matrix.set(getImageMatrix());
				s.refreshCropRect();

				if (s.enabled) {
					this.fitRegionToView(s);
				}
			}
		}
	}

	@Override
	protected final void zoomTo(float scale, float centerX, float centerY) {
		super.zoomTo(scale, centerX, centerY);
		// Correct all of the scale regions so they
		// remain in the correct location.
		Iterator<CropOverlay> crops = cropRegions.iterator();
		while (crops.hasNext()) {
			CropOverlay s = crops.next();
			s.matrix.set(getImageMatrix());
			s.refreshCropRect();
		}
	}

	@Override
	protected final void translate(float deltaX, float deltaY) {
		super.translate(deltaX, deltaY);
		// keep the crop regions in sync with the image.
		for (int i = 0; i < cropRegions.size(); i++) {
			CropOverlay r = cropRegions.get(i);
			// Post-translate by the same delta rather than copying the image matrix, so each
			// region moves exactly as far as the image did.
			r.matrix.postTranslate(deltaX, deltaY);
			r.refreshCropRect();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;
		// 检查是否是在裁剪
		if (!cropActivity.cropping) {
			switch (event.getAction()) {
			case (MotionEvent.ACTION_DOWN): {
				Log.e("这里", "1");
				touchIdle = false;
				// Check each scaling region. Take action on the first one we
				// hit.
				Iterator<CropOverlay> overlays = cropRegions.iterator();
				// Only the first region hit takes the gesture; regions later in the list that
				// overlap it are ignored.
				while (overlays.hasNext()) {
					CropOverlay r = overlays.next();
					int edge = r.hitTest(event.getX(), event.getY());
					// 1: the region was not hit
					if (edge != 1) {
						motionEdge = edge;
						activeRegion = r;
						// Remember the touch point so ACTION_MOVE can apply deltas relative to it.
						lastTouchX = event.getX();
						lastTouchY = event.getY();
						// 32: inside the region, anything else is a border
						activeRegion.setDragMode(edge == 32 ? CropDragMode.Move
								: CropDragMode.Grow);
						break;
					}
				}
				break;
			}
			case (MotionEvent.ACTION_UP): {
				Log.e("这里1", "1");
				if (activeRegion != null) {
					fitRegionToView(activeRegion);
				}
				if (activeRegion != null) {
					activeRegion.setDragMode(CropDragMode.None);
				}
				// Clearing the region and marking the touch idle lets onDraw pick the first region
				// again.
				activeRegion = null;
				touchIdle = true;
				break;
			}
			case (MotionEvent.ACTION_MOVE): {
				System.out.println("mMotionEdge=" + motionEdge);
				if (activeRegion != null) {
					touchIdle = false;
					CropOverlay r = activeRegion;
					r.moveCrop(32, event.getX()
							- lastTouchX, event.getY() - lastTouchY);
					// Advance the last point after each move so the next delta is incremental, not
					// measured from the down point.
					lastTouchX = event.getX();
					lastTouchY = event.getY();
					this.keepRegionInView(r);
				}
				break;
			}
			}

			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				super.centerImage(true, true);
				break;
			case MotionEvent.ACTION_MOVE:
				// At scale 1 the image is re-centered on every move.
				if (super.getScale() == 1f) {
					super.centerImage(true, true);
				}
				break;
			}
			handled = true;
		}
		return handled;
	}

	/**
	 * Pans the image when the crop region leaves the bounds of the view.
	 */
	private void keepRegionInView(CropOverlay r) {
		Rect cropRect = r.cropRect;

		// Positive when the region sticks out past the left or top, negative past the right or
		// bottom. Example: getLeft() 0 and cropRect.left -20 give 20; a right edge of 1100 against
		// getRight() 1080 gives -20.
		int xOffset = Math.max(0, getLeft() - cropRect.left);
		int xOffsetRight = Math.min(0, getRight() - cropRect.right);

		int yOffset = Math.max(0, getTop() - cropRect.top);
		int yOffsetBottom = Math.min(0, getBottom() - cropRect.bottom);

		// A left or top overshoot wins; the right or bottom one is used only when there is none.
		if (xOffset == 0) {
			xOffset = xOffsetRight;
		}

		if (yOffset == 0) {
			yOffset = yOffsetBottom;
		}

		if (xOffset != 0 || yOffset != 0) {
			this.panBy(xOffset, yOffset);
		}
	}

	/**
	 * Computes a target scale for the crop region (not applied) and keeps the
	 * region inside the view.
	 */
	private void fitRegionToView(CropOverlay r) {
		Rect cropRect = r.cropRect;
		float cWidth = cropRect.width();
		float cHeight = cropRect.height();

		float iWidth = getWidth();
		float iHeight = getHeight();

		final float bufferScale = .6f;

		// Example: a 1080x1920 view and a 540x540 crop give widthRatio 1.2 and heightRatio about
		// 2.13, so scale is 1.2.
		float widthRatio = (iWidth / cWidth) * bufferScale;
		float heightRatio = (iHeight / cHeight) * bufferScale;

		float scale = Math.min(widthRatio, heightRatio);

		float currentScale = super.getScale();
		float targetScale = Math.max(1, (currentScale * scale));

		this.keepRegionInView(r);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Draw the crop regions.
		for (int i = 0; i < cropRegions.size(); i++) {
			CropOverlay s = cropRegions.get(i);
			s.draw(canvas);
		}
		// While no touch is in progress, the first region is the active one.
		if (touchIdle && cropRegions.size() > 0) {
			activeRegion = cropRegions.get(0);
			// Runs on every frame while idle, forcing the first region back into Grow mode.
			activeRegion.setDragMode(CropDragMode.Grow);
		}
	}

	/***
	 * Tells the view to add this region to the list of crop regions and to
	 * ensure it is being drawn.
	 * 
	 * @param r
	 */
	final public void addRegion(CropOverlay r) {
		cropRegions.add(r);
		this.invalidate();
	}

	/***
	 * Tells the view to stop drawing the region, and to remove it from the
	 * current list of crop regions.
	 * 
	 * @param r
	 */
	final public void removeRegion(CropOverlay r) {
		// Removing a region that is not in the list only triggers a redraw.
		if (cropRegions.contains(r)) {
			cropRegions.remove(r);
		}
		this.invalidate();
	}
}
