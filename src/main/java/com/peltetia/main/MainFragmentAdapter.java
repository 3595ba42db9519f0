/*
 * A FragmentStatePagerAdapter subclass for paging fragments by index. It is built with a null
 * FragmentManager and holds no list of its own.
 */
package com.peltetia.main;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class MainFragmentAdapter extends FragmentStatePagerAdapter {

	protected MainFragmentAdapter() {
		super(null);

	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		super.restoreState(state, loader);

	}

	@Override
	public Parcelable saveState() {
		// Returning null means no page state is written when the pager saves its state.
		return null;
	}

	@Override
	public Fragment getItem(int position) {
		return ((List<Fragment>) null).get(position);

	}

	@Override
	public int getCount() {
		return ((List<Fragment>) null).size();
	}
}
