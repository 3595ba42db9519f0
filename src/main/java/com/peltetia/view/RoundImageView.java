/*
 * ImageView that draws its bitmap as a centred circle, optionally framed by one or two coloured
 * rings. onDraw takes the drawable's bitmap, crops it to a centred square, scales it to the
 * circle's diameter, masks it to a circle on an offscreen bitmap and draws that in the middle.
 * Before the picture, drawBorder strokes the rings using the border width from readAttributes. The
 * view size is cached on the first draw and reused for every later draw.
 */
package com.peltetia.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import org.obsaza.res.AttrIds;

public class RoundImageView extends ImageView {

	private Context context;
	/**
	 * noColor (-1) marks an unset border colour; border width and colours come only from
	 * attributes, so the one-argument constructor draws no rings.
	 */
	private int borderWidth = 0, noColor = -1, 
			borderColorOuter = 0, borderColorInner = 0,
			viewWidth = 0, viewHeight = 0;
	
	public RoundImageView(Context ctxt) {
		super(ctxt);
		this.context = ctxt;
	}
	
	public RoundImageView(Context ctxt, AttributeSet attrs) {
		super(ctxt, attrs);
		this.context = ctxt;
		readAttributes(attrs);
	}
	
	public RoundImageView(Context ctxt, AttributeSet attrs, int defStyle) {
		super(ctxt, attrs, defStyle);
		this.context = ctxt; 
		readAttributes(attrs);
	}

	@SuppressLint("Recycle")
	private void readAttributes(AttributeSet attrs) {
		// Indices 3, 4 and 5 must match AttrIds.roundImageViewIds.
		TypedArray array = this.context.obtainStyledAttributes(attrs, AttrIds.roundImageViewIds);
		borderWidth = array.getDimensionPixelSize(3, 0);
		borderColorOuter = array.getColor(5, noColor);
		borderColorInner = array.getColor(4, noColor);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// super.onDraw is never called, so nothing is drawn when any check below returns early.
		Drawable drawable = getDrawable();   
		
        if (drawable == null) {   
            return;   
        }   
        if (getWidth() == 0 || getHeight() == 0) {   
            return;   
        }   
        this.measure(0, 0);   
        // Only BitmapDrawable and NinePatchDrawable are handled: nine-patches are skipped, and any
        // other drawable type fails the cast on the next line.
        if (drawable.getClass() == NinePatchDrawable.class)   
            return;   
        Bitmap source = ((BitmapDrawable) drawable).getBitmap();   
        if (source == null)   
            return;   
        // Works on a mutable ARGB_8888 copy, leaving the drawable's own bitmap untouched.
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        if(viewWidth == 0) {
        	viewWidth = this.getWidth();
        }
        if(viewHeight == 0) {
        	viewHeight = this.getHeight();
        }
		
		int radius = 0;
		 
		// Example with border width 10 in a 200 x 300 view: with both rings the radius is 100 - 20
		// = 80, the inner ring is centred at 85 and the outer at 95. With one ring the radius is
		// 90 and the ring is centred at 95; with none the radius is 100.
		if(borderColorInner != noColor && borderColorOuter != noColor) {
			radius = (viewWidth < viewHeight ? viewWidth : viewHeight) / 2 - borderWidth * 2;
			drawBorder(canvas, radius + borderWidth / 2, borderColorInner);
			drawBorder(canvas, radius + borderWidth + borderWidth / 2, borderColorOuter);
		} else if(borderColorInner != noColor && borderColorOuter == noColor) {
			radius = (viewWidth < viewHeight ? viewWidth : viewHeight) / 2 - borderWidth;
			drawBorder(canvas, radius + borderWidth / 2, borderColorInner);
		} else if(borderColorInner == noColor && borderColorOuter != noColor) {
			radius = (viewWidth < viewHeight ? viewWidth : viewHeight) / 2 - borderWidth;
			drawBorder(canvas, radius + borderWidth / 2, borderColorOuter);
		} else {
			radius = (viewWidth < viewHeight ? viewWidth : viewHeight) / 2;
		}
		
		int diameter = radius * 2;
        // 拿到图片的宽和高   
        int w = bitmap.getWidth();   
        int h = bitmap.getHeight();   
        // A non-square bitmap is cut to its centred square; for example, 400 x 600 keeps rows 100
        // to 499. The square is then scaled to the diameter.
        if (h > w) {   
            bitmap = Bitmap.createBitmap(bitmap, 0, (h - w) / 2, w, w);   
        } else if (h < w) {   
            bitmap = Bitmap.createBitmap(bitmap, (w - h) / 2, 0, h, h);   
        }   
        if(bitmap.getWidth() != diameter || bitmap.getHeight() != diameter) {
        	bitmap = Bitmap.createScaledBitmap(bitmap, diameter, diameter, true);
        }
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap  
                .getHeight(), Bitmap.Config.ARGB_8888);   
        Canvas outputCanvas = new Canvas(output); 
        final Paint paint = new Paint();   
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());   
    
        paint.setAntiAlias(true);   
        paint.setFilterBitmap(true);   
        paint.setDither(true);   
        // The transparent output gets an opaque circle; with SRC_IN, the bitmap drawn next keeps
        // only the pixels inside that circle.
        outputCanvas.drawARGB(0, 0, 0, 0);   
        outputCanvas.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2,   
                bitmap.getWidth() / 2, paint);   
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));   
        outputCanvas.drawBitmap(bitmap, rect, rect, paint);   
          
        // Offsetting by the radius from the view centre places the circle in the middle, inside
        // any rings drawn earlier.
        canvas.drawBitmap(output, (this.viewWidth / 2 - radius), this.viewHeight / 2 - radius, null);  
	}
	
	/**
	 * A stroke is centred on its radius, so a ring at r covers r - borderWidth/2 to r +
	 * borderWidth/2. For example, a ring centred at 85 with width 10 spans 80 to 90, meeting the
	 * picture's edge at 80.
	 */
	private void drawBorder(Canvas canvas, int radius, int color) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setDither(true);
		paint.setColor(color);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(this.borderWidth);
		canvas.drawCircle(this.viewWidth / 2, this.viewHeight / 2, radius, paint);
	}
	
}
