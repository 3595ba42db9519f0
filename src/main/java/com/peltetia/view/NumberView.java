/*
 * TextView that counts up from 0 to a target number. animateTo resets the state and hands a
 * CounterTask to a shared two-thread pool. That task computes the step and posts it to the view's
 * NumberHandler, which updates the text one message at a time. The current, target, divisor,
 * formatter and handler fields are package-private and shared with those two helpers.
 */
package com.peltetia.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ViewDebug;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@TargetApi(11)
public class NumberView extends TextView {
	
	DecimalFormat formatter;
	Handler handler;
	/**
	 * Roughly the number of steps in a count-up: the step is target / divisor, raised to at least
	 * 1.
	 */
	int divisor =25;
	int current=0;
	public int target;
	// One pool for all views: it only posts one message per animation.
	private static final ExecutorService executor = Executors.newFixedThreadPool(2);
	
	public NumberView (Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	public NumberView (Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public NumberView (Context context) {
		super(context);
		init();
	}
	
	private void init() {
		// Pattern "0" prints whole numbers without decimals; for example, 42 becomes "42".
		formatter = new DecimalFormat("0");
		// The handler binds to the looper of the constructing thread, so text updates run there
		// and not on the pool thread.
		handler = new NumberHandler(this);
	}
	
	public final void animateTo(int n) {
		// Zero needs no animation, so the text is set directly and target and current keep their
		// old values.
		if(n == 0) {
			setText("0");
		} else {
			target = n;
			// current must be reset before the task starts, since the handler counts up from it.
			current = 0;
			executor.execute(new CounterTask(this));
		}
	}
	
	
	/**
	 * These overrides only delegate to TextView and add no behaviour.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onPreDraw() {
		return super.onPreDraw();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start,
			int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
	}

	@Override
	public void invalidate() {
		super.invalidate();
	}

	@Override
	public void invalidate(int l, int t, int r, int b) {
		super.invalidate(l, t, r, b);
	}

	@Override
	public void invalidate(Rect dirty) {
		super.invalidate(dirty);
	}

	@Override
	@ViewDebug.ExportedProperty
	public boolean isActivated() {
		return super.isActivated();
	}
	
}
