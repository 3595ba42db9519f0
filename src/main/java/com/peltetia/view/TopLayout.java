/*
 * A title bar that inflates its own layout and exposes a left clickable area, a title text and a
 * right area. Each constructor gives the left area a default click listener: BackClickListener
 * when built in code and CloseClickListener when built from XML. setDownloadClickListener replaces
 * that listener. The setters toggle the right area's visibility and background and attach click
 * handlers.
 */
package com.peltetia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.YiDont.peltetia.R;

/**
 * 顶部标题控件
 * 
 */
public class TopLayout extends LinearLayout {

	private View rootView;
	
	private LinearLayout downloadLayout;
	private LinearLayout topRight;
	private TextView titleView;

	
	public TopLayout(Context context) {
		super(context);
		// With a non-null root the layout is attached to this view and the call returns this, so
		// rootView is this layout itself.
		rootView = LayoutInflater.from(context).inflate(
				R.layout.view_toplayout_main, this);
		downloadLayout = (LinearLayout) rootView
				.findViewById(R.id.download_layout1);
		rootView.findViewById(R.id.download_del);
		topRight = (LinearLayout) rootView.findViewById(R.id.top_right);
		titleView = (TextView)rootView.findViewById(R.id.txt_linear);
		rootView.findViewById(R.id.download_imageView2);
		rootView.findViewById(R.id.toplayout_divide);
		downloadLayout.setOnClickListener(new BackClickListener(this, context));
	}

	public TopLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		rootView = LayoutInflater.from(context).inflate(
				R.layout.view_toplayout_main, this);
		downloadLayout = (LinearLayout) rootView
				.findViewById(R.id.download_layout1);
		rootView.findViewById(R.id.download_del);
		topRight = (LinearLayout) rootView.findViewById(R.id.top_right);
		titleView = (TextView)rootView.findViewById(R.id.txt_linear);
		rootView.findViewById(R.id.download_imageView2);
		rootView.findViewById(R.id.toplayout_divide);
		// The listener is attached only when the inflated layout has download_layout1.
		if (downloadLayout != null) {
			downloadLayout.setOnClickListener(new CloseClickListener(this,
					context));
		}
	}


	/**
	 * 设置标题
	 */
	public final void setTitle(String title,boolean isShowRight) {
		titleView.setText(title);
		// GONE makes the right area give up its space; it is shown again when the flag is true.
		if (!isShowRight){
			topRight.setVisibility(View.GONE);
		}else{
			topRight.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置背景
	 */
	public final void setRightBackground(int resId,boolean isShow) {
		// Forces the right area visible before applying the drawable resource as its background.
		topRight.setVisibility(View.VISIBLE);
		topRight.setBackgroundResource(resId);
	}

	/**
	 * 设置左侧点击事件
	 */
	public final void setDownloadClickListener(OnClickListener listener) {
		downloadLayout.setOnClickListener(listener);
	}

	/**
	 * 设置右侧点击事件
	 */
	public final void setTopRightClickListener(OnClickListener listener) {
		this.topRight.setOnClickListener(listener);
	}

	/**
	 * 显示顶部
	 * @param rightVisibility 右侧图标的可见性
	 */
	public final void setVisibilities(int titleVisibility, int rightVisibility) {
		// The left area is always made visible; rightVisibility takes a View constant such as
		// View.GONE.
		downloadLayout.setVisibility(View.VISIBLE);
		topRight.setVisibility(rightVisibility);
	}
}
