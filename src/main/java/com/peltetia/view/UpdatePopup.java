/*
 * Full-screen popup for an update notice, built around an inflated view that serves both as its
 * content and as the view it is shown against. The constructor looks up the text views, their rows
 * and the two buttons, sizes the scroll area from the screen height, and wires the close image to
 * dismiss the popup. Callers fill in or hide the rows and set button listeners through the
 * getters, then call show, which places the popup at the bottom of that view's window.
 */
package com.peltetia.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import org.YiDont.peltetia.R;

/**
 * 软件升级弹出界面视图
 */
public final class UpdatePopup extends PopupWindow {
	private View anchorView;
	private ScrollView scrollView;
	private LinearLayout emptyLayout;
	private ImageView closeImage;
	private TextView sizeView;
	private TextView dateView;
	private TextView versionView;
	private  Button installButton;
	private  Button cancelButton;
	private  LinearLayout contentLayout;
	private  TextView contentView;
	private  LinearLayout versionLayout;
	private  LinearLayout dateLayout;
	private  LinearLayout sizeLayout;
	/**
	 * Shared by every instance; each constructor overwrites it with the current display height,
	 * and it is -1 only before the first popup is built.
	 */
	private static int screenHeight = -1;

	/**
	 * context must be an Activity, since it is cast to read the display metrics.
	 */
	public UpdatePopup(final Context context, View anchorView) {
		super(anchorView, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);
		this.anchorView = anchorView;
		DisplayMetrics metrics = new DisplayMetrics();  
	    ((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);  
		screenHeight = metrics.heightPixels; 
		int screenWidth = metrics.widthPixels; 
		scrollView = (ScrollView) this.anchorView
				.findViewById(R.id.wifi_popup_scroll);
		ViewGroup.LayoutParams layoutParams = scrollView.getLayoutParams();
		// The scroll area gets two-sevenths of the screen height, dividing first; a 1920-pixel
		// screen gives 274 * 2 = 548 pixels.
		layoutParams.height = (screenHeight / 7)*2;
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		scrollView.setLayoutParams(layoutParams);
		contentView=(TextView) this.anchorView.findViewById(R.id.update_info_contant);
		contentLayout=(LinearLayout) this.anchorView
				.findViewById(R.id.update_info_contant_layout);
		sizeView=(TextView) this.anchorView.findViewById(R.id.update_info_size);
		sizeLayout=(LinearLayout) this.anchorView
				.findViewById(R.id.update_info_size_layout);
		versionView=(TextView) this.anchorView.findViewById(R.id.update_info_version);
		versionLayout=(LinearLayout) this.anchorView
				.findViewById(R.id.update_info_version_layout);
		dateView=(TextView) this.anchorView.findViewById(R.id.update_info_date);
		 this.anchorView.findViewById(R.id.wifi_popup_tittle);
		 this.anchorView.findViewById(R.id.update_info_title);
		dateLayout=(LinearLayout) this.anchorView
				.findViewById(R.id.update_info_date_layout);
		installButton = (Button) this.anchorView
				.findViewById(R.id.wifi_popup_btn_install);
		cancelButton = (Button) this.anchorView
				.findViewById(R.id.wifi_popup_btn_cancle);
		 emptyLayout = (LinearLayout) this.anchorView
				.findViewById(R.id.wifi_popup_null);
		 closeImage=(ImageView) this.anchorView
				.findViewById(R.id.pop_close_img);
		UpdatePopupClickListener updatePopupClickListener = new UpdatePopupClickListener(
				this);
		// Both views share one listener, but it handles only the close image's id, so clicks on
		// the empty area do nothing.
		emptyLayout.setOnClickListener(updatePopupClickListener);
		closeImage.setOnClickListener(updatePopupClickListener);
		setFocusable(true);
		 setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		 // Focusable and outside-touchable. A background drawable is set twice, and the fully
		 // transparent colour from the second call is the one that stays.
		 setOutsideTouchable(true);
		 setBackgroundDrawable(new BitmapDrawable());
		this.setBackgroundDrawable(new ColorDrawable(0x00000000));
	}

	public void show() {
		if (anchorView != null) {
			// Shows the popup at the bottom with no offset; does nothing when the view is null.
			showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
		}
	}
	/**
	 * These getters expose the looked-up views so the caller can set texts, hide rows and attach
	 * button listeners before calling show.
	 */
	public LinearLayout getSizeLayout() {
		return sizeLayout;
	}
	public LinearLayout getDateLayout() {
		return dateLayout;
	}

	public LinearLayout getVersionLayout() {
		return versionLayout;
	}

	public TextView getSizeView() {
		return sizeView;
	}

	public TextView getDateView() {
		return dateView;
	}

	public TextView getVersionView() {
		return versionView;
	}
	public Button getInstallButton() {
		return installButton;
	}

	public Button getCancelButton() {
		return cancelButton;
	}

	public LinearLayout getContentLayout() {
		return contentLayout;
	}
	public TextView getContentView() {
		return contentView;
	}
}
