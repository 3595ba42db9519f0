/*
 * Click listener that closes the PhoneInfo screen it was built with by calling finish().
 */
package com.peltetia.phoneinfo;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

	@Override
	public final void onClick(View v) {
		phoneInfo.finish();

	}
	private PhoneInfo phoneInfo;
	BackClickListener(PhoneInfo info)
	{
		this.phoneInfo = info;		
	}
}
