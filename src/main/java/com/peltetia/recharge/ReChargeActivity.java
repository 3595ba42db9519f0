/*
 * Hosts the phone top-up page in a WebView with JavaScript enabled. Navigation goes through
 * ReChargeWebViewClient, and a JsOnClick bridge is exposed to pages as "jsObj". The "LOCK" intent
 * flag picks between the stop-recharge URL and the recharge URL with act=entrance_new appended.
 * Load progress, title and alert callbacks take no action.
 */
package com.peltetia.recharge;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.peltetia.base.BaseActivity;
import com.peltetia.utils.ServerUrls;
import com.peltetia.view.LoadListener;
import com.peltetia.view.LoadWebView;
import com.peltetia.view.TopLayout;
import com.peltetia.webutils.JsOnClick;

import org.YiDont.peltetia.R;

/**
 * 充值界面
 */
@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled", "HandlerLeak" })
public class ReChargeActivity extends BaseActivity implements LoadListener {

	private WebView  webView;
	private TopLayout topLayout;
	private LinearLayout topRightButton;
	private WebViewClient webViewClient =new ReChargeWebViewClient(this);	
	@SuppressWarnings("unused")
	private ReChargeHandler duiHuanHandler = new ReChargeHandler(this);	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview_main);
		
		topLayout=(TopLayout)findViewById(R.id.duihuanhuafei_top);
		topLayout.setTitle("手机充值",true);
		
		topRightButton=(LinearLayout)findViewById(R.id.top_right);
		topRightButton.setOnClickListener(new ReChargeHistoryClickListener(this));
		topRightButton.setBackgroundResource(R.drawable.selector_icon_bill);
		
		LoadWebView loadWebView = (LoadWebView) findViewById(R.id.webview_main);
		webView = loadWebView.getWebView();
		loadWebView.setListener(this);
				
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(webViewClient);
		webView.addJavascriptInterface(new JsOnClick(this), "jsObj");		
		// "LOCK" defaults to false, so a plain launch loads the normal recharge entrance.
		boolean flag=getIntent().getBooleanExtra("LOCK", false);
		if(flag)
		{
			String urls=ServerUrls.getStopRechargeUrl();																
			webView.loadUrl(urls);
		}
		else{
			String encrytpUrl=ServerUrls.getRechargeUrl();
			String urls;
			// String.valueOf turns a null base URL into the text "null" instead of throwing.
			StringBuilder url=new StringBuilder(String.valueOf(encrytpUrl));				
			url.append("?act=entrance_new");
			urls=url.toString();
			webView.loadUrl(urls);			
		}		
		// Gives the WebView focus so key and text input go to the page.
		webView.requestFocus(View.FOCUS_DOWN);	
	}

	@Override
	protected void onStart() {
		super.onStart();

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {   
        // Back leaves the screen rather than stepping through web history, because finish() runs
        // right after goBack(). Every key event, including back's release, returns true, so none
        // reaches the default handling.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (KeyEvent.KEYCODE_BACK == keyCode)) {   
            webView.goBack();   
            finish();
        }     
        return true;                    
    }

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
			
	}

	@Override
	public void onReceivedTitle(WebView view,
			String title) {

	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	// Reports every alert as handled and does nothing else with it.
	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		return true;
	}
}
