/*
 * Opens WebViewActivity for the action button of NoPermsView. The title and URL given to setAction
 * go in the "title" and "url" extras, and the activity is started from the owning view's context.
 */
package com.peltetia.view;

import android.content.Intent;
import android.view.View;

import com.peltetia.webutils.WebViewActivity;

final class ActionClickListener implements View.OnClickListener {
	private final String title;
	private final String url;
	private NoPermsView view;

	ActionClickListener(NoPermsView view, String title, String url) {
		this.view = view;
		this.title = title;
		this.url = url;
	}

	@Override
	public final void onClick(View v) {
		Intent i = new Intent();
		i.setClass(this.view.getContext(), WebViewActivity.class);
		i.putExtra("title", this.title);
		i.putExtra("url", this.url);
		this.view.getContext().startActivity(i);
	}
}
