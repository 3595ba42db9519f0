/*
 * Click handler for the start screen. Both the skip button and the cover image cancel the
 * countdown, open StartShowActivity with the stored cover URL as the "url" extra and finish the
 * start activity, with repeated clicks filtered by DebouncedClickListener.
 */
package com.peltetia.main;

import android.content.Intent;
import android.view.View;

import com.peltetia.utils.DebouncedClickListener;
import com.peltetia.webutils.StartShowActivity;

import org.YiDont.peltetia.R;

final class StartClickListener extends DebouncedClickListener{
	
	private StartActivity activity;
	
	public StartClickListener(final StartActivity startActivity, final int interval) {
		super(600);
		activity = startActivity;
	}

	@Override
	public final void onDebouncedClick(final View v) { 
		switch (v.getId()) {
		case R.id.start_btn:
		case R.id.start_cover: {// 跳过按钮  
			activity.countDownTimer.cancel();
			
			 
			Intent intent = new Intent(activity.appContext,StartShowActivity.class);
			
			String url = activity.settingsStore.getCoverUrl();
			 
			intent.putExtra("url", url);
			activity.startActivity(intent);
			
			activity.finish();
		}
			break;

		default:
			break;
		}

	}
}
