/*
 * FrameLayout that stacks a configured WebView, a hidden error panel and a thin progress bar, all
 * built in code by initViews from every constructor. The error panel offers retry and
 * network-settings buttons whose listeners, like the chrome client, are given this view. Callers
 * toggle the panel with showErrorView and hideErrorView and reach the page through getWebView. The
 * web view, the progress bar and the listener set through setListener are package-private, so
 * same-package classes can reach them.
 */
package com.peltetia.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.YiDont.peltetia.R;

@SuppressLint("SetJavaScriptEnabled")
public class LoadWebView extends FrameLayout {
	
	private LinearLayout errorView;
	/**
	 * Created at field initialisation, before initViews runs, and attached to the web view as the
	 * last step of initViews.
	 */
	private WebChromeClient chromeClient = new ProgressChromeClient(this);
	WebView webView;
	ProgressBar progressBar;
	LoadListener listener;

	public LoadWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	public LoadWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public LoadWebView(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		
		// The context must be an Activity, since its window manager supplies the screen height;
		// any other context throws ClassCastException on the cast below.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((Activity)getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int screenHeight = displayMetrics.heightPixels;
		int horizontalPad = getResources().getDimensionPixelSize(R.dimen.btn_padding_left_right);
		int verticalPad = getResources().getDimensionPixelSize(R.dimen.btn_padding_top_bottom);
		int margin = getResources().getDimensionPixelSize(R.dimen.btn_margin_left_right);
		
		
		// The error panel is a centred vertical stack of image, message and a row of two buttons,
		// filled with the default background colour.
		errorView = new LinearLayout(getContext());
		errorView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		errorView.setOrientation(LinearLayout.VERTICAL); 
		
		ImageView errorImage = new ImageView(getContext());
		errorImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		errorImage.setScaleType(ImageView.ScaleType.FIT_XY);
		errorImage.setImageResource(R.drawable.loading_error);
		errorView.addView(errorImage);
		
		TextView errorText = new TextView(getContext());
		errorText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		errorText.setText("网络差，请点击重试");
		errorText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		errorText.setPadding(0, 0, 0, 30);
		errorText.setTextColor(getResources().getColor(R.color.noper_text));
		errorView.addView(errorText);
		errorView.setGravity(Gravity.CENTER);
		// Starts hidden; within this class only showErrorView makes it visible.
		errorView.setVisibility(View.GONE);
		// A click listener makes the panel clickable, so taps on its blank areas are taken by the
		// panel and do not reach the web view underneath.
		errorView.setOnClickListener(new EmptyClickListener(this));
		errorView.setBackgroundColor(getResources().getColor(R.color.default_background));
		
		LinearLayout buttons = new LinearLayout(getContext());
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		
		TextView refreshButton = new TextView(getContext());
		TextView settingButton = new TextView(getContext()); 
		buttons.addView(refreshButton);
		buttons.addView(settingButton);
		
		// Both buttons share this one params object, so changing its margins affects both.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(margin, 0, margin, 0);
		refreshButton.setLayoutParams(lp);
		refreshButton.setText("点击重试");
		refreshButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		refreshButton.setTextColor(getResources().getColor(R.color.default_text_gray_press));
		refreshButton.setPadding(horizontalPad, verticalPad, horizontalPad, verticalPad);
		refreshButton.setBackgroundResource(R.color.selector_default_btn_transparent);
		refreshButton.setOnClickListener(new ReloadClickListener(this));
		
		settingButton.setLayoutParams(lp);
		settingButton.setText("网络设置");
		settingButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		settingButton.setTextColor(getResources().getColor(R.color.default_white));
		settingButton.setPadding(horizontalPad, verticalPad, horizontalPad, verticalPad);
		settingButton.setBackgroundResource(R.color.selector_default_btn_normal);
		settingButton.setOnClickListener(new NetworkSettingsClickListener(this));
		
		errorView.addView(buttons, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
		// Starts at 100, so the bar shows full until something updates it.
		progressBar.setProgress(100);
		progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.load_progress_bar));
		webView = new WebView(getContext());
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setLoadWithOverviewMode(true); 
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setAllowFileAccess(true);
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setUseWideViewPort(true);
		webView.setVerticalScrollbarOverlay(true);
		webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
		int densityDpi = getResources().getDisplayMetrics().densityDpi;
		WebSettings.ZoomDensity density = WebSettings.ZoomDensity.MEDIUM;
		// Densities other than low, medium and high keep the MEDIUM default set above.
		switch(densityDpi) {
		case DisplayMetrics.DENSITY_LOW:	
			density = WebSettings.ZoomDensity.CLOSE;
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			density = WebSettings.ZoomDensity.MEDIUM;
			break;
		case DisplayMetrics.DENSITY_HIGH:
			density = WebSettings.ZoomDensity.FAR;		
			break;
		}
		settings.setDefaultZoom(density);
		
		// Children are added in drawing order: the web view at the bottom, the error panel over
		// it, and the progress bar on top along the upper edge.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
		addView(webView, params);
		addView(errorView);
		// The bar height is a fixed share of the screen height; for example, 1920 px gives 1920 /
		// 200 = 9 px after integer division.
		addView(progressBar, LayoutParams.MATCH_PARENT, screenHeight / 200);
		webView.setWebChromeClient(chromeClient);
	}

	

	public final void showErrorView() {
		errorView.setVisibility(View.VISIBLE);
	}

	public final void hideErrorView() {
		errorView.setVisibility(View.GONE);
	}



	public final void setListener(LoadListener listener) {
		this.listener = listener;
	}
	
	public final WebView getWebView() {
		return webView;
	}

}
