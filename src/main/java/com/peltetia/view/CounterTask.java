/*
 * Background step for NumberView.animateTo: computes the count-up increment on a pool thread and
 * posts it to the view's handler, which does every text update.
 */
package com.peltetia.view;

import android.os.Message;

final class CounterTask implements Runnable {
	private NumberView numberView;

	CounterTask(NumberView view) {
		numberView = view;
	}

	@Override
	public final void run() {
		Message msg = numberView.handler.obtainMessage();
		// step size for the count-up, at least 1
		double step = numberView.target / numberView.divisor;
		// The integer division runs first, so target 10 with divisor 25 gives 0 and is raised to
		// 1.0, while target 100 gives 4.0.
		if(step<1){
			step=1.0;
		}
		msg.obj = step;
		numberView.handler.sendMessage(msg);
	}
}
