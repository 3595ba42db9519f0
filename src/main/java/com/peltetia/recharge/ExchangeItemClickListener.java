/*
 * Keeps the exchange list single-select. It clears every item's check flag, sets the flag on the
 * tapped position, and rebinds the rows so their styling follows.
 */
package com.peltetia.recharge;

import android.view.View;
import android.widget.AdapterView;

final class ExchangeItemClickListener implements AdapterView.OnItemClickListener {
	private ExchangeActivity activity;

	ExchangeItemClickListener(ExchangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		for (int i = 0; i < activity.exchangeItems.size(); i++) {
			activity.exchangeItems.get(i).setCheck(false);
		}
		activity.exchangeItems.get(position).setCheck(true);
		// Before the adapter exists the flags still change, and the rows reflect them when they
		// are next bound.
		if (activity.adapter != null) {
			activity.adapter.notifyDataSetChanged();
		}
	}
}
