/*
 * Closes the login flow when the download layout is tapped, by calling the login activity's
 * exitFlow.
 */
package com.peltetia.login;

import android.view.View;

import com.peltetia.utils.DebouncedClickListener;

import org.YiDont.peltetia.R;

//下载布局点击事件
final class DownloadClickListener extends DebouncedClickListener {
	private MainLoginActivity activity;

	public DownloadClickListener(MainLoginActivity activity, int interval) {
		// Clicks are debounced with a fixed 400 ms span, whatever value the caller passes.
		super(400);
		this.activity = activity;
	}

	@Override
	public final void onDebouncedClick(View v) {
		switch (v.getId()) {
		case R.id.download_layout1:
			activity.exitFlow();
			break;
		}
	}
}
