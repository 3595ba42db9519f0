package com.peltetia.webutils;

import android.content.Intent;

import com.peltetia.main.MainTabActivity;

/**
 * The start cover's page (extra "url"); leaving it opens the main screen.
 */
public class StartShowActivity extends WebViewActivity {

	@Override
	public void finish() {
		startActivity(new Intent(this, MainTabActivity.class));
		super.finish();
	}
}
