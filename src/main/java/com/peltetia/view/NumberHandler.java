/*
 * Drives NumberView's count-up on the handler's looper. Each message shows the current value, adds
 * the step, and posts a new message until the target is reached.
 */
package com.peltetia.view;

import android.os.Handler;
import android.os.Message;

final class NumberHandler extends Handler {
	private NumberView numberView;
	
	NumberHandler(NumberView view) {
		super();
		numberView = view;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		numberView.setText(numberView.formatter.format(numberView.current).toString());
		// The step arrives as the Double boxed by CounterTask; += on the int current truncates,
		// though the step is always a whole number.
		String step=msg.obj.toString();
		// advance by one step and re-post until the target is reached
		numberView.current+=Double.parseDouble(step);
		// With target 10 and step 4, the view shows 0, 4 and 8; current then becomes 12, and the
		// else branch shows exactly 10.
		if(numberView.current < numberView.target){
			Message next = numberView.handler.obtainMessage();
			next.obj = msg.obj;
			numberView.handler.sendMessage(next);
         }else{
            numberView.setText(numberView.formatter.format(numberView.target).toString());
         }
	}
}
