/*
 * Item click handler that passes only the clicked position to the popup panel, which does the
 * selection work itself.
 */
package com.peltetia.contact;

import android.view.View;
import android.widget.AdapterView;

final class ContactItemClickListener implements AdapterView.OnItemClickListener {

	private BaseContactPopup panel;

	ContactItemClickListener(BaseContactPopup panel) {
		this.panel = panel;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		panel.onItemSelected(position);
	}

}
