package com.peltetia.view;

/*****
 * A callback that can be added to a LifecycleActivity in order to run tasks
 * in its lifecycle methods.
 */
public class LifecycleCallback {

	/*****
	 * Called after the activity has been destroyed.
	 */
	public void onDestroy() {
	}

	/*****
	 * Called after the activity has been started.
	 */
	public void onStart() {
	}

	/*****
	 * Called after the activity has been stopped.
	 */
	public void onStop() {
	}

}
