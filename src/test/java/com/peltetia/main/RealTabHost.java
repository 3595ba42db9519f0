package com.peltetia.main;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost run its own code: Robolectric's default TabHost shadow keeps tabs in a list and never
 * adds their indicator views to the TabWidget, which the main screen reads.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	/** Lets TabSpec keep its indicator and content. */
	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}
}
