/*
 * Draws a vertical strip of 27 index letters, A to Z then #, each in an equal slice of the view's
 * height. A touch or drag maps the finger's y position to a letter, shows it in the optional field
 * view and asks the listener to scroll there; lifting or cancelling hides the field view.
 */
package com.peltetia.contact;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 通讯录右侧的字母索引条（A-Z 和 #），按下的字母显示在 fieldView 中并跳到该字母
 */
public class SideBar extends View {

	static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
			"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private ContactSearchHelper listener;
	private TextView fieldView;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.DKGRAY);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setFieldView(TextView fieldView) {
		this.fieldView = fieldView;
	}

	public void setOnLetterChangedListener(ContactSearchHelper listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Each letter gets height/27 pixels; text size is 80% of that slice or of the width,
		// whichever is smaller, and each baseline sits 80% down its slice.
		float cell = getHeight() / (float) LETTERS.length;
		paint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.8f));
		for (int i = 0; i < LETTERS.length; i++) {
			canvas.drawText(LETTERS[i], getWidth() / 2f, cell * (i + 0.8f), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			if (fieldView != null)
				fieldView.setVisibility(View.GONE);
			return true;
		}
		// Example: on a 540-pixel bar, y=100 gives 100/540*27 = 5.0, letter F; the clamp keeps
		// drags above or below the view on A or #.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		String letter = LETTERS[Math.max(0, Math.min(LETTERS.length - 1, index))];
		if (fieldView != null) {
			fieldView.setText(letter);
			fieldView.setVisibility(View.VISIBLE);
		}
		if (listener != null)
			listener.scrollToLetter(letter);
		return true;
	}
}
