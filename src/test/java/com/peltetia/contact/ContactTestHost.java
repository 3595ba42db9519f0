package com.peltetia.contact;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.peltetia.TestApp;

import org.robolectric.Robolectric;

/** Opens the contacts tab in a FragmentActivity and lays out views for the contact tests. */
final class ContactTestHost {

	/**
	 * Unlike openEmpty, also waits for the list adapter, so callers can read rows at once.
	 */
	static ContactFragment open() {
		ContactFragment f = openEmpty();
		TestApp.waitFor(() -> f.contactListView.getAdapter() != null);
		return f;
	}

	/** Opens the tab and waits until the loading bar is gone (for an empty or missing provider). */
	static ContactFragment openEmpty() {
		FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		ContactFragment f = new ContactFragment();
		a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
		// Runs the commit now so the fragment's views exist when this returns.
		a.getSupportFragmentManager().executePendingTransactions();
		TestApp.waitFor(() -> f.loadingBar.getVisibility() == View.GONE);
		return f;
	}

	static void layout(View v, int w, int h) {
		v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, w, h);
	}

	static View row(ListView list, int position) {
		// A tall layout gives every row a child view, and undoes any shorter layout a test applied
		// before.
		layout(list, 480, 2400);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
