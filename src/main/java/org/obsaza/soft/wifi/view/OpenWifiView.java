/*
 * Builds the "turn on Wi-Fi" screen from a layout and switches it between two states: a center
 * picture with a cover image moving down repeatedly, and a radar animation. The constructor
 * inflates the layout and keeps the child views in fields that the runnables in this package read
 * and write directly. It also posts the cover's movement so it starts from the image's queue.
 * showRadar hides the cover and posts RadarRevealRunnable, which hides the center layout and adds
 * a new RadarView to frameLayout. showOpenWifi reverses this by showing the center layout again,
 * removing the current radar and restarting the cover animation.
 */
package org.obsaza.soft.wifi.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.YiDont.peltetia.R;

/**
 * 开启WIFI界面
 */
public final class OpenWifiView extends LinearLayout {

	/** 根布局视图 */
	private View rootView;

	/** 正中间提示图片布局 */
	LinearLayout centerImgLayout;

	/** 无WIFI提示布局 */
	private LinearLayout nowifiLayout;

	/** 容纳雷达动画的帧布局 */
	FrameLayout frameLayout;

	/** 雷达视图 */
	RadarView radarView;

	/** 正中间提示图片 */
	private ImageView centerImage;

	/** 雷达盖片图片 */
	ImageView centerImageTop;

	public final ImageView getCenterImage() {
		return centerImage;
	}

	public final LinearLayout getNowifiLayout() {
		return nowifiLayout;
	}

	public OpenWifiView(Context context) {
		super(context);

		LayoutInflater layoutInflater = LayoutInflater.from(context);
		rootView = layoutInflater.inflate(R.layout.openwifi_open_layout, this);

		centerImgLayout = (LinearLayout) rootView
				.findViewById(R.id.center_img_layout);
		nowifiLayout = (LinearLayout) rootView
				.findViewById(R.id.openwifi_open_nowifi);

		frameLayout = (FrameLayout) rootView
				.findViewById(R.id.openwifi_open_framelayout);

		centerImage = (ImageView) rootView.findViewById(R.id.center_img);
		centerImageTop = (ImageView) rootView.findViewById(R.id.center_img_top);

		// Posting defers starting the animation to the image's message queue instead of running it
		// inside the constructor.
		centerImageTop.post(new TopImageAnimationStarter(OpenWifiView.this));
	}

	@SuppressLint("NewApi")
	public final void showOpenWifi() {

		centerImgLayout.setVisibility(View.VISIBLE);
		if (radarView != null) {
			// radarView keeps its reference after removal; it is replaced only when
			// RadarRevealRunnable creates the next radar.
			frameLayout.removeViewInLayout(radarView); // 删除雷达动画
		}
		centerImageTop.post(new TopImageAnimationRestarter(OpenWifiView.this));
	}

	@SuppressLint("NewApi")
	public final void showRadar() {
		// Hide the cover and stop its repeating animation before the radar replaces the center
		// picture.
		centerImageTop.setVisibility(View.GONE);
		centerImageTop.clearAnimation();
		// The swap runs as a posted runnable, so it happens after the current UI work rather than
		// inside this call.
		centerImage.post(new RadarRevealRunnable(this));
	}
}
