/*
 * Activity that pages through the pictures of one item, fetched from the server by id and type.
 * onCreate binds the views, then reads id and type from the launching intent. loadContent signs
 * the URL and sends it through HttpUtils. PageDataCallback fills the pager and buttons from the
 * reply, after which PagerClickListener can load the neighbouring item.
 */
package com.peltetia.discovery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.peltetia.base.BaseActivity;
import com.peltetia.utils.CommonUtils;
import com.peltetia.utils.ServerUrls;
import com.peltetia.view.LoadingDialog;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.List;

import org.YiDont.peltetia.R;

public class ViewPagerUtils extends BaseActivity {

	ViewPager viewPager;
	List<View> pageViews=new ArrayList<View>();
	Button previousButton;// 上一张
	Button nextButton;// 下一张
	TextView titleView;

	LoadingDialog loadingDialog;
	BitmapUtils bitmapUtils;
	ViewListPagerAdapter adapter;
	private View.OnClickListener clickListener=new PagerClickListener(this);
	private HttpUtils httpUtils;
	Context context;
	/**
	 * act_atlas selects the atlas URL and button labels; any other value uses the single-picture
	 * ones.
	 */
	String type=null;// 页面来源
	String id=null;
	String previousId=null;
	String nextId=null;
	String picList=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// context must be set before initData, which builds BitmapUtils from it.
		context=getBaseContext();
		setContentView(R.layout.viewpager_utils_layout);
		initTopLayout();
		initData();
	}
	
	protected void initTopLayout() {
		viewPager=(ViewPager) findViewById(R.id.viewpager_utils_viewpager);
		previousButton=(Button) findViewById(R.id.viewpager_utils_previous);
		previousButton.setOnClickListener(clickListener);
		nextButton=(Button) findViewById(R.id.viewpager_utils_next);
		nextButton.setOnClickListener(clickListener);
		titleView=(TextView) findViewById(R.id.top_layout_text);
		findViewById(R.id.onback_layout).setOnClickListener(clickListener);
		
	}

	protected void initData() {
		Intent intent=getIntent();
		if (intent!=null) {
			id=intent.getStringExtra("id");
			type=intent.getStringExtra("type");
			httpUtils=new HttpUtils();
			bitmapUtils=new BitmapUtils(context);
			loadingDialog=new LoadingDialog(this);
		}
		// Without both extras the activity closes at once, before any request is sent.
		if (id!=null&&type!=null) {
			if (type.equals("act_atlas")) {
				previousButton.setText("上一图集");
				nextButton.setText("下一图集");
			} else {
				previousButton.setText("上一张");
				nextButton.setText("下一张");
			}
			loadContent(type, id);
		} else {
			finish();
		}
		findViewById(R.id.statusbar_layout);
	}
	
	final void loadContent(String type, String id) {
		// Needs initData to have created the dialog and HttpUtils; the dialog stays up until
		// PageDataCallback dismisses it.
		loadingDialog.show();
		String url;
		if (type.equals("act_atlas")) {
			url=ServerUrls.getAtlasUrl()+id;
		} else {
			url=ServerUrls.getOnePicUrl()+id;
		}
		url=CommonUtils.signUrl(url);
		httpUtils.send(HttpMethod.GET, url,new PageDataCallback(this));
	}
	
}
