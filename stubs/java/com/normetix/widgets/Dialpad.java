package com.normetix.widgets;

import android.content.Context;
import android.media.ToneGenerator;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Stand-in for the SIP library's dial pad widget: twelve keys (1-9, *, 0, #) in four rows; a tap
 * reports the key's KeyEvent code and its DTMF tone to the OnDialKeyListener.
 */
public class Dialpad extends LinearLayout implements View.OnClickListener {
	private static final String LABELS = "123456789*0#";
	private static final int[] KEYS = { KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_4,
			KeyEvent.KEYCODE_5, KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_7, KeyEvent.KEYCODE_8, KeyEvent.KEYCODE_9,
			KeyEvent.KEYCODE_STAR, KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_POUND };
	private static final int[] TONES = { ToneGenerator.TONE_DTMF_1, ToneGenerator.TONE_DTMF_2, ToneGenerator.TONE_DTMF_3,
			ToneGenerator.TONE_DTMF_4, ToneGenerator.TONE_DTMF_5, ToneGenerator.TONE_DTMF_6, ToneGenerator.TONE_DTMF_7,
			ToneGenerator.TONE_DTMF_8, ToneGenerator.TONE_DTMF_9, ToneGenerator.TONE_DTMF_S, ToneGenerator.TONE_DTMF_0,
			ToneGenerator.TONE_DTMF_P };

	public interface OnDialKeyListener {
		void onTrigger(int keyCode, int dialTone);
	}

	private OnDialKeyListener listener;

	public Dialpad(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The keys are plain text buttons built in code, not the library's inflated dial pad
		// layout.
		setOrientation(VERTICAL);
		for (int row = 0; row < 4; row++) {
			LinearLayout line = new LinearLayout(context);
			for (int col = 0; col < 3; col++) {
				int i = row * 3 + col;
				Button key = new Button(context);
				key.setText(LABELS.substring(i, i + 1));
				key.setTag(i);
				key.setOnClickListener(this);
				line.addView(key, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			}
			addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	public void setOnDialKeyListener(OnDialKeyListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		int i = (Integer) v.getTag();
		if (listener != null) {
			listener.onTrigger(KEYS[i], TONES[i]);
		}
	}
}
