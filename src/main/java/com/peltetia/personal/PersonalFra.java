/*
 * Shows the personal center: a settings list built from resource arrays, with a header holding the
 * portrait, the phone text and the gold and duration counters. onCreateView builds this once,
 * registers a broadcast receiver that feeds a Handler, and then sends a broadcast on the same
 * action. requestInfo asks the API for personal info; handleInfoResponse caches the returned JSON
 * in prefs, fills the header and adapter, and downloads or clears the portrait. updateGoldInfo
 * then reads that cached JSON back to set the counters, gated by the firstLoad and needRefresh
 * flags. mainActivity, set in onAttach, is the context for the PrefStore in both requestInfo and
 * updateGoldInfo.
 */
package com.peltetia.personal;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.peltetia.base.BaseFragment;
import com.peltetia.bean.SettingsBean;
import com.peltetia.bean.UserInfo;
import com.peltetia.net.ApiClient;
import com.peltetia.main.MainTabActivity;
import com.peltetia.utils.AppUtils;
import com.peltetia.utils.CommonUtils;
import com.peltetia.utils.Constants;
import com.peltetia.utils.ErrorHelper;
import com.peltetia.utils.MessageReceiver;
import com.peltetia.utils.PrefStore;
import com.peltetia.view.CircleImageView;
import com.peltetia.view.GiftPopup;
import com.peltetia.view.NumberView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.YiDont.peltetia.R;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人主界面
 */
@SuppressLint({ "Recycle", "InflateParams", "HandlerLeak" })
@TargetApi(Build.VERSION_CODES.FROYO)
public class PersonalFra extends BaseFragment {

	// Static, so it is shared by every instance; handleInfoResponse sets it true on the success
	// code and false on any other error code.
	public static boolean loggedIn = false;

	Context context;
	ViewGroup rootView;

	CircleImageView photoView;

	private MainTabActivity mainActivity;
	private ListView listView;

	private GiftPopup giftPopup;

	TextView phoneText;

	UserInfo userInfo;

	SettingsAdapter adapter;

	private NumberView goldView,durationView,durationClearView;
    
    PrefStore prefs;

	// layoutIds holds the three row layouts, and itemPositions chooses one of them for each of
	// seven rows by index; itemTypes gives the matching seven row types.
	private int[] layoutIds = new int[] { R.layout.layout_item_normal, R.layout.layout_item_marker_text, R.layout.layout_item_right_text };
	private int[] itemPositions = new int[7];
	private ItemType[] itemTypes = new ItemType[] { ItemType.itemTopE, ItemType.itemCenterE, ItemType.itemBtmE, ItemType.itemTopE, ItemType.itemCenterE, ItemType.itemBtmEndE, ItemType.itemOnlyoneE };
	private List<SettingsBean> settings;
	// Each of these four header areas gets its own ClickListener.
	private int[] clickIds = new int[] { R.id.profile_layout_gold, R.id.profile_layout_duration, R.id.profile_layout_duration_clear, R.id.profile_layout_user };

	// Rows 3 and 5 use layouts 1 and 2; every other row keeps the default 0. These are the same
	// rows that onCreateView gives extra texts.
	public PersonalFra() {
		itemPositions[3] = 1;
		itemPositions[5] = 2;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// With any other host, mainActivity stays null.
		if (activity instanceof MainTabActivity) {
			mainActivity = (MainTabActivity) activity;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
        prefs = new PrefStore(context, "system");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = (ViewGroup) inflater.inflate(R.layout.personal_frag, container, false);
			// Icons and main texts are read by the same index i, and getResourceId returns 0 when
			// the icon array has no entry at i.
			TypedArray arr = getResources().obtainTypedArray(R.array.personal_icons);
			String[] mains = getResources().getStringArray(R.array.personal_mains);
			settings = new ArrayList<SettingsBean>();
			for (int i = 0; i < mains.length; i++) {
				// This local variable shadows the list field, which is why the add uses
				// this.settings.
				SettingsBean settings = new SettingsBean();
				settings.setIcon(arr.getResourceId(i, 0));
				settings.setMainText(mains[i]);
				// Row 3 gets both a right text and a marker, and row 5 gets only a right text.
				switch (i) {
				case 3:
					settings.setRightText("下载送金币");
					settings.setMarkerText("可领取");
					break;
				case 5:
					settings.setRightText("分享疯狂送时长");
					break;
				default:
					break;
				}
				this.settings.add(settings);
			}
			
			View head = LayoutInflater.from(context).inflate(R.layout.personal_frag_head, null, true);
			goldView = (NumberView) head.findViewById(R.id.personal_gold);
                        durationView = (NumberView) head.findViewById(R.id.personal_duration);
			durationClearView = (NumberView) head.findViewById(R.id.personal_duration_clear);
		    for (int i = 0; i < clickIds.length; i++) {
            	((LinearLayout) head.findViewById(clickIds[i])).setOnClickListener(new ClickListener(this,800));
            }

			photoView = (CircleImageView) head.findViewById(R.id.profile_photo);
			photoView.setOnClickListener(new ClickListener(this, 800));

			// 初始化头部
			TextView title = (TextView) rootView.findViewById(R.id.main_tab_title_text);
			title.setText("个人中心");
			ImageView rightImage = (ImageView) rootView.findViewById(R.id.main_tab_title_img);
			rightImage.setImageResource(R.drawable.selector_main_title_set);
			rightImage.setVisibility(View.VISIBLE);
			rightImage.setOnClickListener(new ClickListener(this, 800));

			ImageView rightImage2 = (ImageView) rootView.findViewById(R.id.main_tab_title_img2);
			rightImage2.setImageResource(R.drawable.selector_main_title_push);
			rightImage2.setVisibility(View.VISIBLE);
			rightImage2.setOnClickListener(new ClickListener(this,600));

			phoneText = (TextView) head.findViewById(R.id.profile_text_phone);
			phoneText.setOnClickListener(new ClickListener(this,600));

			listView = (ListView) rootView.findViewById(R.id.personal_listview);
			// The header is added before setAdapter, which older Android versions require. It
			// takes list position 0, so each settings row sits one position lower.
			listView.addHeaderView(head);
			listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			adapter = new SettingsAdapter(context, settings, layoutIds, itemPositions, itemTypes);
			listView.setAdapter(adapter);
			giftPopup = new GiftPopup(context, LayoutInflater.from(context).inflate(R.layout.new_gift_pop, null));
			photoPopup = new PhotoPopup(context, LayoutInflater.from(context).inflate(R.layout.view_photo_main, null));
			photoPopup.setListener(photoListener);
			// Must come after photoView is assigned, since updatePhoto writes to it.
			updatePhoto();
			messageReceiver = new MessageReceiver(handler);
	    	// Only senders holding the named permission can reach this receiver, which passes
	    	// messages to handler. onDestroy unregisters it.
	    	context.registerReceiver(messageReceiver, new IntentFilter("org.yidont.gold_action"), "org.yidont.gold_permission", null);
	    	
	    	// Sent right after registration on the same action, so this fragment's own receiver
	    	// matches it.
	    	android.content.Intent intent = new android.content.Intent("org.yidont.gold_action");
	    	intent.putExtra("ref", 3332);
			context.sendBroadcast(intent);
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeAllViewsInLayout();
			}
		}

		return rootView;
	}
	
	final void updatePhoto(){
		String user = prefs.getLoginUser();
    	// Relies on getLoginUser returning a non-null value. An empty user or a missing "photo"
    	// PNG both fall back to the default image.
    	if(user.equals("") || !CommonUtils.pngExists(Constants.PHOTO_DIR, "photo")){
    		photoView.setImageResource(R.drawable.default_photo);
    	}else{
    		photoView.setImageBitmap(CommonUtils.loadPng(Constants.PHOTO_DIR, "photo"));
    	}
    }

	public final void requestInfo() {
		// Uses its own PrefStore with mode 4, built from mainActivity. The reply goes to
		// InfoCallback, which holds this fragment.
		PrefStore prefs = new PrefStore(mainActivity, "system", 4);
		String url = AppUtils.getApiUrl();
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("act", "personalinfo");
		param.put("sign",prefs.getSign());
		param.put("logphone",prefs.getLogPhone());
		String getUserInfo = "个人中心请求值————url=="+url+"---hashmap=="+param ;
		ApiClient.getInstance().request(param, url, new InfoCallback(this));
	}

	/** Handles the personal info response: caches the user, refreshes the header and downloads the portrait. */
	static void handleInfoResponse(PersonalFra fra, String result) {
		String logStr = "https--个人中心接口请求数据成功返回值---" + result;
		try {
			JSONObject object = new JSONObject(result);
			String error = object.getString("error");
			// org.json's getString also turns a numeric 100000 into the string "100000", so either
			// JSON form counts as success.
			if (error.equals(String.valueOf(100000))) {
				String items = object.getString("items");
				// The raw items JSON is saved before parsing, and updateGoldInfo later reads this
				// same string.
				fra.prefs.saveUserInfo(items);
				fra.userInfo = new Gson().fromJson(items, UserInfo.class);
				if (fra.userInfo != null) {
					fra.adapter.setUserInfo(fra.userInfo);
					fra.adapter.setPhone(fra.userInfo.getPhone());
					if (!TextUtils.isEmpty(fra.userInfo.getPhone())) {
						fra.phoneText.setText(fra.userInfo.getPhone());
					} else {
						fra.phoneText.setText(R.string.personal_login_text);
					}
					// With a portrait URL, the file is downloaded to PHOTO_FILE with resume and
					// rename off. Without one, the cached file is deleted so updatePhoto falls
					// back to the default image.
					if (!TextUtils.isEmpty(fra.userInfo.getPortrait())) {
						fra.prefs.savePortrait(fra.userInfo.getPortrait());
						String portrait = fra.userInfo.getPortrait();
						new HttpUtils().download(portrait, Constants.PHOTO_FILE, false, false, new PhotoDownloadCallback(fra));
					} else {
						CommonUtils.deleteFile(Constants.PHOTO_FILE);
						fra.updatePhoto();
					}
				}
				fra.adapter.notifyDataSetChanged();
				loggedIn = true;
				// Runs unless this is the first load and needRefresh is false. With firstLoad true
				// and needRefresh true, it runs; with firstLoad true and needRefresh false, it is
				// skipped.
				if (!fra.firstLoad || fra.needRefresh) {
					fra.updateGoldInfo();
				}
			} else {
				ErrorHelper.showError(fra.context, error, true);
				loggedIn = false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** Uploads the cached portrait file. */
	static void uploadPhoto(PersonalFra fra, Bitmap bitmap) {
		// The body sends the file at PHOTO_FILE as the "call_ios" part; the bitmap goes only to
		// the callback.
		File file = new File(Constants.PHOTO_FILE);
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("call_ios", file);
		params.addBodyParameter("act", "personinfo_edit");
		params.addBodyParameter("sign", fra.prefs.getSign());
		params.addBodyParameter("logphone", fra.prefs.getLogPhone());
		String url = AppUtils.getApiUrl();
		String logStr = "上传头像请求的数据---act=personinfo_edit--sign=" + fra.prefs.getSign()
				+ "--logphone=" + fra.prefs.getLogPhone();
		utils.send(HttpRequest.HttpMethod.POST, url, params, new PhotoUploadCallback(fra, bitmap));
	}

	public final void showGiftPopup() {
		// 弹出领取礼物
		if (giftPopup != null) {
			// The popup is anchored to the personal_main view.
			giftPopup.show(rootView.findViewById(R.id.personal_main));
		}
	}

	static void setNeedRefresh(PersonalFra fra, boolean refresh) {
		fra.needRefresh = refresh;
	}
    
    // Receives the messages that messageReceiver forwards.
    private Handler handler = new HandlerCallback(this);
	
	boolean firstLoad = true;
	// Stays true until updateGoldInfo shows values; only setNeedRefresh sets it back.
	boolean needRefresh = true;
	/**
	 *  Shows gold and call duration from the cached user info.
	 */
	public final void updateGoldInfo(){
        try {
    		PrefStore prefs = new PrefStore(mainActivity, "system", 4); 
    		String jsonStrUserInfo = prefs.getUserInfoJson();
    		
    		Gson gson = new Gson();
    		UserInfo userInfo = gson.fromJson(jsonStrUserInfo, UserInfo.class);
    		
    		// With no cached JSON, the method returns here and firstLoad stays true.
    		if(userInfo == null){
    			return;
    		}
    		
    		String phone = userInfo .getPhone();
    		// Between them the two alternatives cover both the empty and the non-empty phone, so
    		// the test passes exactly when needRefresh is true.
    		if((needRefresh && phone != null && !phone.equals("")) ||  (needRefresh && (phone == null || phone.equals("")))) {
                int gold = 0;
                int duration = 0;
                int duration_clear = 0;

                try{
                    // Fields are parsed in order and a failure stops the rest. For example, gold
                    // "12" with duration "abc" shows 12, 0, 0, and Integer.valueOf(null) also
                    // throws here.
                    gold = Integer.valueOf(userInfo.getGold());
                    duration = Integer.valueOf(userInfo.getDuration());
                    duration_clear = Integer.valueOf(userInfo.getDuration_clear());
                }catch(Exception e){
                }
                goldView.setValue(gold);
				durationView.setValue(duration);
				durationClearView.setValue(duration_clear);
				
                // Cleared after the counters are shown, so later calls skip them until a refresh
                // is requested again.
                needRefresh = false;
    		}
			
			firstLoad = false;
        } catch (Exception e) {
        }
    }
	
	private MessageReceiver messageReceiver;
	PhotoPopup photoPopup;
	private PhotoListener photoListener = new PhotoListenerImpl(this);

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receiver is registered only in the first onCreateView, so it is unregistered only
		// when that ran.
		if (messageReceiver != null)
			context.unregisterReceiver(messageReceiver);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Once the popup exists, every activity result is passed to it unchanged.
		if(photoPopup != null){
			String str1 = "requestCode-"+requestCode+"--resultCode-"+resultCode+"--data-"+data;
			photoPopup.handleResult(requestCode, resultCode, data);
		}
	}
}
