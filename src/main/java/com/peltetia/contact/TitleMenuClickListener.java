/*
 * Title bar click handler that, for the title image only, inflates the title menu layout and shows
 * a TitlePopupMenu anchored to the clicked view.
 */
package com.peltetia.contact;

import android.view.LayoutInflater;
import android.view.View;

import com.peltetia.view.TitlePopupMenu;

import org.YiDont.peltetia.R;

/**
 * 标题栏Button点击事件监听器
 */
final class TitleMenuClickListener implements View.OnClickListener {

	/**
	 * 此监听器所在的联系人Fragment
	 */
	private ContactFragment fragment;

	TitleMenuClickListener(ContactFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_tab_title_img:
			// A new menu is built on every click rather than reused.
			final TitlePopupMenu menu = new TitlePopupMenu(fragment.context,
					LayoutInflater.from(fragment.context).inflate(R.layout.pop_main_title, null, false));
			menu.show(v);
			break;
		default:
			break;
		}
	}

}
