/*
 * An in-call keypad panel. The constructor inflates the layout into this view and registers it as
 * the Dialpad's key listener. Each key press appends the key's character to a text line and, if
 * the hosting activity implements OnDtmfListener, passes the call id, key code and tone to it.
 * showPop puts the panel at the top of a given layout.
 */
package com.normetix.ui.incall;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normetix.widgets.Dialpad;
import com.normetix.widgets.Dialpad.OnDialKeyListener;

import org.YiDont.peltetia.R;

@SuppressLint("InflateParams")
public class DtmfView extends LinearLayout implements OnDialKeyListener {
	private Dialpad dialpad;
	private TextView digistText;
	private Activity mContext;

	private int callId;
	
	public DtmfView(Activity activity,int callid) {
		super(activity);
		mContext = activity;
		callId = callid;
		initView();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.pop_dtmf_main, this,true);
		digistText = (TextView) findViewById(R.id.pop_dialpad_digist);
		dialpad = (Dialpad) findViewById(R.id.pop_dialpad_dialpad);
		dialpad.setOnDialKeyListener(this);
	}

	public void showPop(LinearLayout linearLayout) {
		if (linearLayout != null) {
			// Index 0 makes the panel the first child; a null layout is ignored.
			linearLayout.addView(this,0);
		}
	}

    @Override
    public void onTrigger(int keyCode, int dialTone) {
        if (digistText != null) {
            // The key event only maps the code to its digit, e.g. KEYCODE_5 gives '5'.
            KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
            char ac = keyEvent.getNumber();
            StringBuilder digstString = new StringBuilder(digistText.getText()).append(ac);
            digistText.setText(digstString.toString());
        }
        // The activity is checked on every press.
        if (mContext instanceof OnDtmfListener) {
            OnDtmfListener listener = (OnDtmfListener) mContext;
            listener.OnDtmf(callId, keyCode, dialTone);
        }
    }
    public interface OnDtmfListener{
        void OnDtmf(int callId,int keyCode,int dildTone);
    }
}
