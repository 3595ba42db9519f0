/*
 * Hosts the web tab: a page loaded into a LoadWebView, with a clickable title-bar image and a
 * JavaScript bridge named "jsObj". The root view is built once and reused across onCreateView
 * calls. On that first build, any act/aid query in the host activity's launch URI is passed to
 * handleAction, which opens the matching screen. onAttach must run before onCreate, because
 * preferences need the stored activity.
 */
package com.peltetia.discovery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltetia.base.BaseFragment;
import com.peltetia.recharge.ReChargeActivity;
import com.peltetia.utils.AppPreferences;
import com.peltetia.utils.ServerUrls;
import com.peltetia.view.LoadWebView;
import com.peltetia.webutils.JsOnClick;
import com.peltetia.webutils.WebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.YiDont.peltetia.R;

/**
 * 
 * {@link DiscoverFragment}：上网
 * 
 */

@SuppressLint("SetJavaScriptEnabled")
public class DiscoverFragment extends BaseFragment {

	private Activity activity;

	private ViewGroup rootView;

	
	LoadWebView webView;

	private AppPreferences sysConfig;
	
	String homeUrl;
	
	/**
	 * These load-tracking fields are package-private, so classes in this package can read and
	 * change them.
	 */
	List<String> loadedUrls = new ArrayList<String>();
	
	HashMap<String, Long> loadTimes = new HashMap<String, Long>();
	
	long loadStartTime = 0;
	
	int timeoutMs = 800;
	
	String statusStart = "load_start";
	
	String statusError = "load_error";
	
	String statusFinish = "load_finish";
	
	String currentStatus = statusStart;
	
	/** 监听webview加载链接执行 */
	private WebViewClient webViewClient = new DiscoverWebViewClient(this);

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept for onCreate and handleAction, which need a context before any view exists.
		this.activity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Relies on the activity stored by onAttach, which the fragment lifecycle calls first.
		sysConfig = new AppPreferences(activity, "system");
	}

	@Override
	@SuppressLint("JavascriptInterface")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 避免多次添加
		if (rootView == null) {
			// 加载主页面
			rootView = (ViewGroup) inflater.inflate(
					R.layout.fragment_discovery_main, container, false);
			// 加载title
			TextView title = (TextView) rootView
					.findViewById(R.id.main_tab_title_text);
			title.setText("上网");
			ImageView imgv = (ImageView) rootView
					.findViewById(R.id.main_tab_title_img);
			imgv.setImageResource(R.drawable.selector_main_title_update);
			imgv.setOnClickListener(clickListener);
			imgv.setVisibility(View.VISIBLE);
			// 加载url
			homeUrl = ServerUrls.getDiscoverUrl();
			
			// The launch URI is checked only while the root view is first built, so a deep link is
			// acted on once per fragment instance.
			Intent actionIntent = activity.getIntent();
			if (actionIntent != null) {
				Uri data = actionIntent.getData();
				if (data != null) {
					String act = data.getQueryParameter("act");
					String aid = data.getQueryParameter("aid");
					handleAction(act, aid);
				}
			}
			// The URL that is loaded comes from the stored preferences.
			homeUrl = sysConfig.getDiscoverUrl();
			webView = (LoadWebView) rootView.findViewById(R.id.discover_webview);
			webView.getWebView().setWebViewClient(webViewClient);
			// Page scripts can call JsOnClick methods through the global name "jsObj".
			webView.getWebView().addJavascriptInterface(new JsOnClick(activity), "jsObj");
			webView.getWebView().loadUrl(homeUrl);		
		} else {
			// 缓存的rootView需要判断是否已经被加过parent，
			// 如果有parent需要从parent删除，要不然会发生这个rootView已经有parent的错误
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				// This removes every child of the old parent, not only rootView, before the cached
				// view is returned.
				parent.removeAllViewsInLayout();
			}
		}
		return rootView;

	}


	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private View.OnClickListener clickListener = new RefreshClickListener(this);

	final void handleAction(String act, String aid) {
		// A null act does nothing, and an unknown value falls through without starting any screen.
		if (act != null) {
			Intent intent = new Intent();
			// The first two actions compare act exactly and the rest compare it after trim, so "
			// act_atlas" still opens the atlas but " act_share" matches nothing.
			if (act.equals("act_appdetail")) {
				if (aid != null) {
					intent.setClass(activity, AppDetails.class);
					intent.putExtra("aid", aid);
					startActivity(intent);
				}
			} else if (act.equals("act_share")) {
				Intent it = new Intent(Intent.ACTION_SEND);
				it.setType("text/plain");
				it.putExtra(Intent.EXTRA_SUBJECT, "示例手机助手");
				// aid is quoted into the shared text as the link, followed by this package name; a
				// null aid appears as "null".
				it.putExtra(Intent.EXTRA_TEXT, "[好友分享]\n示例电话助手，电话免费打，金币免费领！\""
						+ aid + "?PacketName=" + activity.getPackageName()
						+ "\"(请用浏览器打开下载安装)");
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(Intent.createChooser(it, "示例电话助手分享"));
			} else if (act.trim().equals("act_atlas")) {
				intent.setClass(activity, ViewPagerUtils.class);
				intent.putExtra("type", "act_atlas");
				intent.putExtra("id", aid);
				startActivity(intent);
			} else if (act.trim().equals("act_jokes")) {
				// 笑话
				intent.setClass(activity, ViewPagerUtils.class);
				intent.putExtra("type", "act_jokes");// 传值到ViewPager
				intent.putExtra("id", aid);// 传值到ViewPager
				startActivity(intent);
			} else if (act.trim().equals("act_recharge")) {
				// 快速充值
				intent.setClass(activity, ReChargeActivity.class);
				// The recharge screen receives aid under the key "URL", while the web screen below
				// uses "url".
				intent.putExtra("URL", aid);
				startActivity(intent);
			} else if (act.trim().equals("act_actionother")) {
				// 闯关活动充值
				intent.setClass(activity, WebViewActivity.class);
				intent.putExtra("url", aid);
				startActivity(intent);
			}
		}
	}


}
