/*
 * Activity that shows the discover page in a plain WebView. onCreate first passes any act/aid deep
 * link in its launch URI to handleAction. It then builds the page URL from ServerUrls, the stored
 * sign and the package name, configures the WebView and loads the page. The back key walks the
 * page history first. When the history is exhausted and no "type" extra was given, it reopens
 * MainTabActivity before closing.
 */
package com.peltetia.discovery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltetia.base.BaseActivity;
import com.peltetia.main.MainTabActivity;
import com.peltetia.recharge.ReChargeActivity;
import com.peltetia.utils.AppPreferences;
import com.peltetia.utils.ServerUrls;
import com.peltetia.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.YiDont.peltetia.R;

/**
 * 发现页面中内容的web view
 * 
 * 
 */
public class DiscoveryWebView extends BaseActivity {

	TextView headText = null;

	List<String> loadedUrls = new ArrayList<String>();

	Map<String, String> pageTitles = new HashMap<String, String>();

	String type = null;

	long loadStartTime = 0;

	int timeoutMs = 500;

	HashMap<String, Long> loadTimes = new HashMap<String, Long>();

	public DiscoveryWebView() {
		new NoopClickListener(this);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webviewutil_layout);
		// context is assigned before handleAction and the loading dialog, both of which use it.
		context = DiscoveryWebView.this;
		String url = ServerUrls.getDiscoverUrl();
		AppPreferences sysConfig = new AppPreferences(context, "system");
		sign = sysConfig.getSign();
		Intent intent = DiscoveryWebView.this.getIntent();
		if (intent != null) {
			Uri data = intent.getData();
			if (data != null) {
				String act = data.getQueryParameter("act");
				String aid = data.getQueryParameter("aid");
				// Runs before the page loads, so a deep link starts its target screen while this
				// one keeps loading behind it.
				handleAction(act, aid);
			}
		}

		// The sign is appended with no separator directly after the base URL, followed by the
		// package name parameter.
		url = url + this.sign + "&PacketName=" + getPackageName()
				+ "&ip=192.168.0.103";

		webView = (WebView) findViewById(R.id.webviewutil_webview_layout);
		headText = (TextView) findViewById(R.id.webviewutil_head_text);
		loadingDialog = new LoadingDialog(context);

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		webView.setVerticalScrollbarOverlay(true);
		// LOAD_NO_CACHE makes every visit fetch the page from the network.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setLoadWithOverviewMode(true);
		settings.setJavaScriptEnabled(true);
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setAllowFileAccess(true);

		// 解决乱码问题
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setUseWideViewPort(true);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Maps screen density to a default zoom: 240, 213 and 320 dpi get FAR, 160 gets MEDIUM and
		// 120 gets CLOSE. Any other density, such as 480, keeps the WebView default.
		int Density = dm.densityDpi;
		if (Density == 240) {
			settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		} else if (Density == 160) {
			settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		} else if (Density == 120) {
			settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		} else if (Density == 320) {
			settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		} else if (Density == 213) {
			settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		}

		// The client is set before loadUrl so it handles the first page as well.
		webView.setWebViewClient(new DiscoveryWebViewClient(this));
		webView.loadUrl(url);

		webView.setWebChromeClient(new DiscoveryWebChromeClient(this));

		backLayout = (LinearLayout) findViewById(R.id.onback_linearlayout);// 返回

		backLayout.setOnClickListener(new BackClickListener(this));

		// type is used only by onKeyDown; an intent without the "type" extra makes back return to
		// MainTabActivity.
		this.type = DiscoveryWebView.this.getIntent().getStringExtra("type");

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels a loading dialog that is still showing so it does not outlive the activity's
		// window.
		if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
			this.loadingDialog.cancel();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// With page history, back goes one page back and consumes the key.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			result = true;
		} else {
			// With no history and no type, the main tab screen is opened and this one finished.
			// super.onKeyDown still runs for every key not consumed above.
			if (keyCode == KeyEvent.KEYCODE_BACK && this.type == null) {
				Intent intent = new Intent(context, MainTabActivity.class);
				startActivity(intent);
				DiscoveryWebView.this.finish();
			}
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/** 根据act和aid值，跳转相关界面 */
	final void handleAction(String act, String aid) {
		// Same dispatch as DiscoverFragment.handleAction but with no act_actionother case, so that
		// action does nothing here. The first two actions match exactly and the rest match after
		// trim.
		if (act != null) {
			Intent intent = new Intent();
			if (act.equals("act_appdetail")) {
				if (aid != null) {
					intent.setClass(context, AppDetails.class);
					intent.putExtra("aid", aid);
					startActivity(intent);
				}
			} else if (act.equals("act_share")) {
				Intent it = new Intent(Intent.ACTION_SEND);
				it.setType("text/plain");
				it.putExtra(Intent.EXTRA_SUBJECT, "示例手机助手");
				// aid is quoted into the share text with this package name appended; a null aid
				// appears as "null".
				it.putExtra(Intent.EXTRA_TEXT, "[好友分享]\n示例电话助手，电话免费打，金币免费领！\""
						+ aid + "?PacketName=" + getPackageName()
						+ "\"(请用浏览器打开下载安装)");
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(Intent.createChooser(it, "示例电话助手分享"));
			} else if (act.trim().equals("act_atlas")) {
				intent.setClass(context, ViewPagerUtils.class);
				intent.putExtra("type", "act_atlas");
				intent.putExtra("id", aid);
				startActivity(intent);
			} else if (act.trim().equals("act_jokes")) {
				intent.setClass(context, ViewPagerUtils.class);
				intent.putExtra("type", "act_jokes");// 传值到ViewPager
				intent.putExtra("id", aid);// 传值到ViewPager
				startActivity(intent);
			} else if (act.trim().equals("act_recharge")) {
				intent.setClass(context, ReChargeActivity.class);
				intent.putExtra("URL", aid);
				startActivity(intent);
			}
		}
	}

	private LinearLayout backLayout;// 返回

	LoadingDialog loadingDialog;

	WebView webView;

	/**
	 * Read from preferences in onCreate and appended to the page URL.
	 */
	private String sign;

	/**
	 * Set to this activity in onCreate; it is null before then.
	 */
	Context context;

}
