/*
 * Shows a web page inside a LoadWebView and turns deep-link query parameters from the host
 * activity's intent into launches of other screens. The framework's call order matters: onAttach
 * stores the activity, onCreate builds the "system" PrefStore from it, and onCreateView uses both.
 * onCreateView builds the view tree once and caches it in rootView, so later calls return the same
 * tree. The deep link, read from the intent's "act" and "aid" parameters, goes to handleAction
 * before the web view is set up. The page then loads the URL saved in prefs, with a page client
 * and a "jsObj" script bridge attached.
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
import com.peltetia.utils.AppUtils;
import com.peltetia.utils.PrefStore;
import com.peltetia.view.LoadWebView;
import com.peltetia.webutils.JsOnClick;
import com.peltetia.webutils.WebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.YiDont.peltetia.R;

@SuppressLint("SetJavaScriptEnabled") public class DiscoverFra extends BaseFragment {

    /**
     * Built on the first onCreateView and reused on later calls.
     */
    private ViewGroup rootView;
    /**
     * Set in onAttach; it is the context for the PrefStore and for every intent built in
     * handleAction.
     */
    private Activity activity;
    private PrefStore prefs;

    String url;
    LoadWebView webView;
	
	List<String> history = new ArrayList<String>();
	HashMap<String, Long> loadTimes = new HashMap<String, Long>();
	long loadStartTime = 0;
	int timeoutMillis = 800;

    /**
     * The client gets a reference to this fragment; onCreateView installs it on the inner WebView.
     */
    private WebViewClient webViewClient = new PageWebViewClient(this);


    String stateStart = "load_start", stateError = "load_error", stateFinish = "load_finish";
    /**
     * The load state starts as stateStart.
     */
    String state = stateStart;

    private View.OnClickListener clickListener = new ImageClickListener(this);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Must be set before onCreate runs, because the PrefStore is built from it.
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = new PrefStore(activity, "system");
    }
    
    @SuppressLint("JavascriptInterface")
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.fragment_discovery_main, container, false);
			TextView title = (TextView) rootView.findViewById(R.id.main_tab_title_text);
			title.setText("上网");
			ImageView rightImage = (ImageView) rootView.findViewById(R.id.main_tab_title_img);
			rightImage.setImageResource(R.drawable.selector_main_title_update);
			rightImage.setOnClickListener(clickListener);
			rightImage.setVisibility(View.VISIBLE);

            url = AppUtils.getDiscoverUrl();

            // Deep link handling: only intent data with a URI is read, and handleAction runs
            // before the web view loads.
            final Intent intent = activity.getIntent();
            if(intent != null){
                Uri uri = intent.getData();
                String act ="",aid = "";
                if(uri != null){
                    act = uri.getQueryParameter("act");
                    aid = uri.getQueryParameter("aid");
                    handleAction(act, aid);
                }
            }
            url = prefs.getSavedUrl();
            webView = (LoadWebView) rootView.findViewById(R.id.discover_webview);
			// The client and the "jsObj" interface are attached before loadUrl, so the first page
			// already goes through them.
			webView.getWebView().setWebViewClient(webViewClient);
            webView.getWebView().addJavascriptInterface(new JsOnClick(activity), "jsObj");
            webView.getWebView().loadUrl(url);
        }else {
            // The cached tree is still attached to its old container, and returning it without
            // detaching it would throw IllegalStateException; this removes every child of that
            // parent, not only rootView.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeAllViewsInLayout();
            }
        }
        return rootView;
    }

    
   
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * A null act, or an act that matches no branch, does nothing. Only "act_appdetail" needs aid
	 * to be non-null, and the other branches pass aid on even when it is null. The first two
	 * branches compare act exactly; later branches trim it first, so " act_jokes " matches but "
	 * act_share " does not.
	 */
	final void handleAction(String act,String aid){
        String logStr = "act="+act + "--aid="+aid;
        if(null != act){
            Intent intent = new Intent();
            if(act.equals("act_appdetail")){
                if(aid!=null){
                    intent.setClass(activity, AppDetails.class);
                    intent.putExtra("aid", aid);
                    startActivity(intent);
                }
            }else if(act.equals("act_share")){
                // The share text puts aid before "?PacketName=" and the package name, so an aid of
                // A gives A?PacketName=<package>.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "云通手机助手");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "[好友分享]\n云通电话助手，电话免费打，金币免费领！\"" + aid + "?PacketName="+ activity.getPackageName() + "\"(请用浏览器打开下载安装)");
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(Intent.createChooser(shareIntent, "云通电话助手分享"));
            }else if(act.trim().equals("act_atlas")){
				// Atlas and jokes open the same activity and differ only by the "type" extra, with
				// aid passed as "id".
				intent.setClass(activity, ViewPagerUtils.class);
				intent.putExtra("type", "act_atlas");
				intent.putExtra("id", aid);
				startActivity(intent);
            }else if(act.trim().equals("act_jokes")){
				intent.setClass(activity, ViewPagerUtils.class);
				intent.putExtra("type", "act_jokes");
				intent.putExtra("id", aid);
				startActivity(intent);
            }else if(act.trim().equals("act_recharge")){
				intent.setClass(activity, ReChargeActivity.class);
				// The extra key is "URL" here but "url" for WebViewActivity, so each key must
				// match what its target reads.
				intent.putExtra("URL", aid);
				startActivity(intent);
            }else if(act.trim().equals("act_actionother")){
				intent.setClass(activity, WebViewActivity.class);
				intent.putExtra("url", aid);
				startActivity(intent);
            }

        }
    }
    
                    

}
