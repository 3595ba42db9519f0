/*
 * Debounced click handler for ExchangeActivity that opens the exchange confirmation dialog when
 * the exchange_submit view is clicked. Clicks from any other view id do nothing.
 */
package com.peltetia.recharge;

import android.view.View;

import com.peltetia.utils.DebouncedClickListener;

import org.YiDont.peltetia.R;

final class ExchangeSubmitClickListener extends DebouncedClickListener {
	private ExchangeActivity activity;

	public ExchangeSubmitClickListener(ExchangeActivity exchangeActivity,int duration) {
		super(800);
		this.activity = exchangeActivity;
	}

	@Override
	public final void onDebouncedClick(View v) {
		switch (v.getId()) {
		case R.id.exchange_submit:
			activity.showExchangeDialog();
			break;
		}
	}
}
