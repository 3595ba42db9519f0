package com.peltetia.view;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

/*****
 * Activity that forwards its lifecycle events to registered callbacks.
 */
public class LifecycleActivity extends Activity {

	private final ArrayList<LifecycleCallback> listeners =
		new ArrayList<LifecycleCallback>();

	/*****
	 * Add a LifecycleCallback that will be invoked in the activity
	 * lifecycle.
	 *
	 * @param callback the listener to add.
	 */
	public final void addListener(LifecycleCallback callback) {
		// Duplicates are ignored, so a callback runs at most once per event.
		if (!listeners.contains(callback)) {
			listeners.add(callback);
		}
	}

	/**
	 * Removes a LifecycleCallback that will be invoked in the activity
	 * lifecycle.
	 *
	 * @param callback the callback to remove.
	 */
	public final void removeListener(LifecycleCallback callback) {
		listeners.remove(callback);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		for (LifecycleCallback callbacks : listeners) {
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Callbacks run after the superclass method, in order of registration. They must not add
		// or remove listeners while this loop runs, or ArrayList throws
		// ConcurrentModificationException.
		for (LifecycleCallback callbacks : listeners) {
			callbacks.onDestroy();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		for (LifecycleCallback callbacks : listeners) {
			callbacks.onStart();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		for (LifecycleCallback callbacks : listeners) {
			callbacks.onStop();
		}
	}

}
