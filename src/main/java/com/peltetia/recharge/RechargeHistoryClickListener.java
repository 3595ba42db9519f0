/*
 * Handles the two bottom controls of RechargeHistory. The check-all box copies its checked state
 * into every record's flag and sets selectedCount to the list size or to 0 to match.
 * refreshSelection then redraws the rows and relabels the button. The delete button hands off to
 * deleteSelected.
 */
package com.peltetia.recharge;

import android.view.View;

import org.YiDont.peltetia.R;

final class RechargeHistoryClickListener implements View.OnClickListener {
	private RechargeHistory history;

	RechargeHistoryClickListener(RechargeHistory history) {
		this.history = history;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.bill_checkBox1:
			// A CheckBox toggles itself before onClick runs, so isChecked already holds the new
			// state.
			if (history.checkAll.isChecked()) {
				history.selectedCount = history.list.size();
				history.checkAll.setChecked(true);
			} else {
				history.selectedCount = 0;
				history.checkAll.setChecked(false);
			}
			for (int i = 0; i < history.list.size(); i++) {
				history.list.get(i).put("flag", history.checkAll.isChecked());
			}
			RechargeHistory.refreshSelection(history);
			break;
		case R.id.bill_button1:
			history.deleteSelected();
			break;
		default:
			break;
		}
	}
}
