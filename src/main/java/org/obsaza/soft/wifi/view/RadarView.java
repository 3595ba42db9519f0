/*
 * Draws an endless radar centred on the screen, using the screen size from UnUnited rather than
 * the view's own size. Each frame draws a background bitmap and up to three white rings, each
 * growing 5 px per frame. Every onDraw ends with invalidate, so frames keep coming while the view
 * is shown. Ring 2 starts once ring 1 passes a third of maxRadius and ring 3 after two thirds.
 * When ring 1 reaches half the screen width, the rings shift down one slot and the highlighted
 * background is drawn for one frame.
 */
package org.obsaza.soft.wifi.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.Log;
import android.view.View;

import org.YiDont.peltetia.R;
import org.obsaza.soft.wifi.UnUnited;

/**
 * 雷达视图
 */
public final class RadarView extends View {
	/** 下一帧是否绘制高亮雷达背景图 */
	private boolean highlightNext = true;
	/** 第一圈半径 */
	private int radius1 = 0;
	/** 第二圈半径 */
	private int radius2 = 0;
	/** 第三圈半径 */
	private int radius3 = 0;
	/** 圆圈可扩散的距离 */
	private int maxRadius = 0;
	/** 屏幕宽度一半 */
	private int halfScreenWidth = UnUnited.screenWidth / 2;
	/** 屏幕高度一半 */
	private int halfScreenHeight = UnUnited.screenHeight / 2;
	/** 圆心x坐标 */
	private int centerX = UnUnited.screenWidth / 2;
	/** 圆心y坐标 */
	private int centerY = UnUnited.screenHeight / 2;
	/** 圆圈画笔 */
	private Paint ringPaint;
	/** 第三圈及背景图画笔 */
	private Paint strokePaint;

	/** 未扫描到的雷达背景图 */
	private Bitmap normalBitmap;

	/** 扫描高亮雷达背景图 */
	private Bitmap highlightBitmap;

	/** 雷达背景宽度 */
	private int bitmapWidth;

	/** 雷达背景高度 */
	private int bitmapHeight;

	/**
	 * Both bitmaps are decoded once here. The ring sizes come from the normal bitmap's width, so
	 * the highlight bitmap is assumed to share its size when centred.
	 */
	public RadarView(Context context) {
		super(context);

		normalBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.baidi_1);
		highlightBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.baiquan_1);

		bitmapWidth = normalBitmap.getWidth();
		bitmapHeight = normalBitmap.getHeight();

		Log.e("RadarView", "bitmapWidth = " + bitmapWidth);
		Log.e("RadarView", "screenWidth = " + halfScreenWidth);
		Log.e("RadarView", "centerWidth-bitmapWidth/2 = " + (centerX - bitmapWidth
				/ 2));

		Log.e("RadarView", "bitmapWidth/3*2 = " + (bitmapWidth / 3 * 2));

		// All rings start at bitmapWidth / 6 * 2, about a third of the bitmap width after integer
		// division; e.g. a 300 px bitmap gives 100.
		radius3 = radius2 = radius1 = bitmapWidth / 6 * 2;
		// maxRadius is how far a ring grows from its start to the half-screen-width edge, e.g. a
		// half width of 540 and a start of 100 give 440.
		maxRadius = halfScreenWidth - (bitmapWidth / 6 * 2);

		// 初始化圆圈画笔
		ringPaint = new Paint();
		ringPaint.setAntiAlias(true);
		ringPaint.setColor(Color.WHITE);
		ringPaint.setStrokeWidth(2);
		ringPaint.setStyle(Style.STROKE);

		// 初始化第三圈及背景图画笔
		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setColor(Color.WHITE);
		strokePaint.setStrokeWidth(2);
		strokePaint.setStyle(Style.STROKE);

}

	@Override
	protected final void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		centerY = halfScreenHeight;

		if (radius1 < halfScreenWidth) { // 第一圈还没到达屏幕边界
			// 绘制透明圆圈
			ringPaint.setAlpha(0x22);
			canvas.drawCircle(centerX, centerY, radius1, ringPaint);

			radius1 += 5;

			// With maxRadius 440 and start 100, ring 2 begins once ring 1 exceeds 440/3 + 100 =
			// 246.
			if (radius1 > (maxRadius / 3 + bitmapWidth / 6 * 2)
					&& radius2 < halfScreenWidth) {
				ringPaint.setAlpha(0x66);
				canvas.drawCircle(centerX, centerY, radius2, ringPaint);
				radius2 += 5;
			}

			// Same example: ring 3 begins once ring 1 exceeds 440/3*2 + 100 = 146*2 + 100 = 392.
			// It uses strokePaint, whose alpha was never lowered, so it is drawn fully opaque.
			if (radius1 > (maxRadius / 3 * 2 + bitmapWidth / 6 * 2) && radius3 < halfScreenWidth) {
				canvas.drawCircle(centerX, centerY, radius3, strokePaint);
				radius3 += 5;
			}
		} else { // 第一圈到屏幕边界
			// Ring 1 takes ring 2's radius, ring 2 takes ring 3's, and ring 3 restarts at the base
			// radius; no ring is drawn in this frame.
			radius1 = radius2;
			radius2 = radius3;
			radius3 = bitmapWidth / 6 * 2;
			highlightNext = true;
		}

	// 绘制扫描高亮雷达背景图
		if (highlightNext) {
			// The offsets subtract half the bitmap size so the bitmap's centre lands on (centerX,
			// centerY).
			canvas.drawBitmap(highlightBitmap, centerX - bitmapWidth / 2,
					centerY - bitmapHeight / 2, strokePaint);
			
			
			
			highlightNext = false;
		} else {// 绘制普通雷达背景图
			canvas.drawBitmap(normalBitmap, centerX - bitmapWidth / 2, centerY
					- bitmapHeight / 2, strokePaint);

		}
		// invalidate schedules the next onDraw, so animation speed follows the frame rate rather
		// than a timer.
		invalidate(); // 重新绘制
	}

}
