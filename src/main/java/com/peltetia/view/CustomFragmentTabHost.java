/*
 * Shows one fragment per tab in a separate container view. setup stores the fragment manager and
 * container and makes the host its own tab-change listener, and addTab records each tab's fragment
 * class and arguments. onTabChanged then detaches the previous tab's fragment and adds or
 * reattaches the new one in a single transaction. Fragments are kept under their tab's tag, so
 * ones the manager still holds are reused, and the current tab's tag is saved and restored with
 * the view state.
 */
package com.peltetia.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;

/**
 * A TabHost whose tabs are fragments, each kept by the fragment manager under its tab's tag; the
 * fragment of the current tab is attached to the container, the others are detached.
 */
public class CustomFragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {

	private final ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();
	private Context context;
	private FragmentManager manager;
	private int containerId;
	private TabHost.OnTabChangeListener outerListener;
	/**
	 * Tab whose fragment is attached now; null until the first switch.
	 */
	private TabInfo lastTab;

	/** The tab shown when the state was saved. */
	static class SavedState extends View.BaseSavedState {
		public static final Parcelable.Creator CREATOR = new TabStateCreator();
		String curTab;

		SavedState(Parcelable superState) {
			super(superState);
		}

		SavedState(Parcel in) {
			super(in);
			curTab = in.readString();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeString(curTab);
		}
	}

	/** Empty content for TabHost; the fragments show in the container instead. */
	private static final class EmptyContent implements TabHost.TabContentFactory {
		private final Context context;

		EmptyContent(Context context) {
			this.context = context;
		}

		@Override
		public View createTabContent(String tag) {
			View v = new View(context);
			v.setMinimumWidth(0);
			v.setMinimumHeight(0);
			return v;
		}
	}

	public CustomFragmentTabHost(Context context) {
		super(context);
	}

	public CustomFragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Must run before addTab, which uses context and manager.
	 */
	public void setup(Context context, FragmentManager manager, int containerId) {
		super.setup();
		this.context = context;
		this.manager = manager;
		this.containerId = containerId;
		super.setOnTabChangedListener(this);
	}

	@Override
	public void setOnTabChangedListener(TabHost.OnTabChangeListener listener) {
		// Stored rather than passed on, so the host stays TabHost's listener and calls this one
		// after each switch.
		outerListener = listener;
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		SavedState ss = new SavedState(super.onSaveInstanceState());
		ss.curTab = getCurrentTabTag();
		return ss;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		setCurrentTabByTag(ss.curTab);
	}

	public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
		tabSpec.setContent(new EmptyContent(context));
		TabInfo info = new TabInfo(tabSpec.getTag(), clss, args);
		// Picks up a fragment the manager still holds under this tag, so no second copy is added.
		info.fragment = manager.findFragmentByTag(info.tag);
		// Added before addTab, since adding the first tab makes TabHost report a change that must
		// find this entry.
		tabs.add(info);
		addTab(tabSpec);
	}

	@Override
	public void onTabChanged(String tabId) {
		TabInfo newTab = null;
		for (TabInfo info : tabs) {
			// No break, so with duplicate tags the last entry wins.
			if (info.tag.equals(tabId)) {
				newTab = info;
			}
		}
		// Selecting the current tab again skips the transaction, but the outer listener is still
		// told.
		if (newTab != null && newTab != lastTab) {
			FragmentTransaction ft = manager.beginTransaction();
			if (lastTab != null && lastTab.fragment != null) {
				ft.detach(lastTab.fragment);
			}
			if (newTab.fragment == null) {
				newTab.fragment = Fragment.instantiate(context, newTab.clazz.getName(), newTab.args);
				ft.add(containerId, newTab.fragment, newTab.tag);
			} else {
				ft.attach(newTab.fragment);
			}
			lastTab = newTab;
			ft.commit();
			// Runs the commit now instead of on a later pass.
			manager.executePendingTransactions();
		}
		if (outerListener != null) {
			outerListener.onTabChanged(tabId);
		}
	}
}
