/*
 * Inflates a placeholder layout with load, loading and network panels into this view. If no
 * network is connected when it is built, it hides the first two panels and shows the network
 * panel; otherwise the layout's own visibilities stay.
 */
package com.peltetia.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.peltetia.utils.CommonUtils;

import org.YiDont.peltetia.R;

public final class EmptyStateView extends RelativeLayout {

	private View contentView;

	/**
	 * 我的界面载入控件
	 */
	private RelativeLayout myLoadLayout;

	private RelativeLayout loadingView;

	private RelativeLayout networkView;

	public EmptyStateView(Context context) {
		super(context);
		// Inflating with this as the root attaches the layout to this view and returns this view.
		// The findViewById lookups below therefore search this view's own children.
		contentView = LayoutInflater.from(context).inflate(
				R.layout.myrelativelayout, this);
		myLoadLayout = (RelativeLayout) contentView.findViewById(R.id.myload);
		loadingView = (RelativeLayout) contentView.findViewById(R.id.loading);
		networkView = (RelativeLayout) contentView.findViewById(R.id.network);
		contentView.findViewById(R.id.myRelativeLayout_textview);
		if (!CommonUtils.isNetworkConnected(context)) {// 网络不可用
			myLoadLayout.setVisibility(View.GONE);
			loadingView.setVisibility(View.GONE);
			networkView.setVisibility(View.VISIBLE);
		}
	}
}
