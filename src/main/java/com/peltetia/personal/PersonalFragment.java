/*
 * Personal-center fragment that builds a settings list once, under a header with the avatar, phone
 * text and three NumberView counters, and reuses that view tree on later onCreateView calls.
 * requestPersonalInfo asks the server for the profile. handleProfileResponse stores the returned
 * JSON, rebuilds userInfo and calls refreshUserView, which updates the adapter, phone text and
 * avatar and may call refreshGoldCounts. Avatar images move through AvatarPickerPopup, uploadPhoto
 * and downloadPortrait with their callbacks. A gold broadcast receiver, registered in onCreateView
 * and removed in onDestroy, is built around PersonalHandler.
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
import com.peltetia.utils.AppPreferences;
import com.peltetia.utils.BroadcastMessageReceiver;
import com.peltetia.utils.CommonUtils;
import com.peltetia.utils.ErrorMessages;
import com.peltetia.utils.PathConstants;
import com.peltetia.utils.ServerUrls;
import com.peltetia.view.CircleImageView;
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

@SuppressLint({ "Recycle", "InflateParams", "HandlerLeak" })
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PersonalFragment extends BaseFragment {

	private com.peltetia.view.GiftPopup giftPopup;

	// Static, so every instance shares it; refreshUserView sets it true and an error code in the
	// profile reply sets it false.
	public static boolean loggedIn = false;

	ViewGroup rootView;

	UserInfo userInfo;

	private MainTabActivity mainActivity;

	private SettingsAdapter adapter;

	private List<SettingsBean> settingsBeans;

	// Layouts indexed by view type: 0 is the normal row, 1 the row with marker text, 2 the row
	// with right text.
	private int[] itemLayouts = new int[] { R.layout.layout_item_normal,
			R.layout.layout_item_marker_text, R.layout.layout_item_right_text };

	// Seven entries, one per settings row, passed to SettingsAdapter alongside itemViewTypes.
	private ItemPosition[] itemPositions = new ItemPosition[] { ItemPosition.itemTopE,
			ItemPosition.itemCenterE, ItemPosition.itemBtmE, ItemPosition.itemTopE,
			ItemPosition.itemCenterE, ItemPosition.itemBtmEndE, ItemPosition.itemOnlyoneE };

	// All seven rows default to type 0; the initializer makes row 3 type 1 and row 5 type 2,
	// matching the extra texts onCreateView sets on those rows.
	private int[] itemViewTypes = new int[7];
	{
		itemViewTypes[3] = 1;
		itemViewTypes[5] = 2;
	}

	private ListView listView;

	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		// mainActivity stays null under any other activity, yet requestPersonalInfo and
		// refreshGoldCounts build their preferences on it.
		if (activity instanceof MainTabActivity) {
			mainActivity = (MainTabActivity) activity;
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// context and prefs must be ready before onCreateView, which uses both.
		context = getActivity();
		prefs = new AppPreferences(context, "system");
	}

	private NumberView goldView;
	private NumberView durationView;
	private NumberView durationClearView;
	
	private BroadcastMessageReceiver goldReceiver;

	Context context;

	AppPreferences prefs;

	// Together with needRefresh this decides whether refreshUserView refreshes the counters: only
	// firstLoad true with needRefresh false skips it.
	private boolean firstLoad = true;

	boolean needRefresh = true;

	// Created during field initialization so it exists when onCreateView wraps it in the gold
	// receiver.
	private Handler goldHandler = new PersonalHandler(this);

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		// The view tree is built only on the first call; later calls detach the cached rootView
		// from its old parent so the framework can attach it again.
		if (rootView == null) {

			rootView = (ViewGroup) inflater.inflate(
					R.layout.fragment_personal_main, container, false);
			// Icons and texts are two parallel resource arrays read by the same index; an icon
			// entry with no resource yields 0.
			TypedArray typedArray = getResources().obtainTypedArray(
					R.array.personal_icons);
			String[] mains = getResources().getStringArray(
					R.array.personal_mains);
			settingsBeans = new ArrayList<SettingsBean>();
			for (int i = 0; i < mains.length; i++) {
				SettingsBean bean = new SettingsBean();
				bean.setIcon(typedArray.getResourceId(i, 0));
				bean.setMainText(mains[i]);
				// Rows 3 and 5 must match the indices set in itemViewTypes.
				switch (i) {
				case 3:
					bean.setRightText("下载送金币");

					bean.setMarkerText("可领取");
					break;
				case 5:
					bean.setRightText("分享疯狂送金币");
					break;
				}
				settingsBeans.add(bean);
			}
			View view = LayoutInflater.from(context).inflate(
					R.layout.view_fragment_personal_head_center, null, true);

			goldView = (NumberView) view.findViewById(R.id.personal_gold);
			durationView = (NumberView) view.findViewById(R.id.personal_duration);
			durationClearView = (NumberView) view.findViewById(R.id.personal_duration_clear);
			
			// Each of the four header sections gets its own PersonalClickListener with an 800
			// interval.
			for (int id : clickIds) {
				LinearLayout linearLayout = (LinearLayout) view.findViewById(id);
				linearLayout.setOnClickListener(new PersonalClickListener(this, 800));
			}

			photoView = (CircleImageView) view.findViewById(R.id.profile_photo);
			photoView.setOnClickListener(new PersonalClickListener(this, 800));

			recentText = (TextView) view.findViewById(R.id.personal_head_recent);
			View layout = view.findViewById(R.id.personal_photo_layout);

			TextView titleText = (TextView) rootView
					.findViewById(R.id.main_tab_title_text);
			titleText.setText("个人中心");
			titleText.setTextColor(getResources().getColor(
					R.color.default_white));

			ImageView titleImg = (ImageView) rootView
					.findViewById(R.id.main_tab_title_img);
			titleImg.setImageResource(R.drawable.selector_main_title_set); /** 设置 **/
			titleImg.setVisibility(View.VISIBLE);
			titleImg.setOnClickListener(new PersonalClickListener(this, 800));

			ImageView titleImg2 = (ImageView) rootView
					.findViewById(R.id.main_tab_title_img2);
			titleImg2.setImageResource(R.drawable.selector_main_title_push); /** 消息 **/
			titleImg2.setVisibility(View.VISIBLE);
			titleImg2.setOnClickListener(new PersonalClickListener(this, 600));

			/** 标题栏颜色 */
			rootView.findViewById(R.id.main_tab_title_layout).setBackgroundColor(
					getResources().getColor(R.color.default_orange_new));

			phoneText = (TextView) view.findViewById(R.id.profile_text_phone);
			phoneText.setText(getResources().getString(R.string.personal_login_text));
			phoneText.setOnClickListener(new PersonalClickListener(this, 600));

			listView = (ListView) rootView.findViewById(R.id.personal_listview);
			// The header is added before setAdapter, which ListView requires on older platform
			// versions.
			listView.addHeaderView(view);
			listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			adapter = new SettingsAdapter(context, settingsBeans, itemLayouts,
					itemViewTypes, itemPositions);

			listView.setAdapter(adapter);

			giftPopup = new com.peltetia.view.GiftPopup(context, LayoutInflater.from(context)
					.inflate(R.layout.new_gift_pop, null));

			photoPopup = new AvatarPickerPopup(context, LayoutInflater.from(context).inflate(
					R.layout.view_photo_main, null));

			photoPopup.setListener(photoCallback);

			refreshPhoto();
			// 会员信息
			UserInfo userInfo = prefs.getUserInfo();
			// This local userInfo is separate from the field: it only fills the phone text, while
			// refreshUserView below works from the field.
			if (userInfo != null) {
				phoneText.setText(TextUtils.isEmpty(userInfo.getPhone()) ? getResources()
						.getString(R.string.personal_login_text) : userInfo.getPhone()); // 设置手机号码

				// refreshUserView runs here only when a login phone is stored.
				if (!TextUtils.isEmpty(prefs.getLogPhone())) {
					refreshUserView();
				}
			}

			goldReceiver = new BroadcastMessageReceiver(goldHandler);

			IntentFilter filter = new IntentFilter("org.yidont.gold_action");
			// Only broadcasts from senders holding the named permission reach this receiver.
			context.registerReceiver(goldReceiver, filter, "org.yidont.gold_permission",
					null);

			Intent requestBroadCast = new Intent("org.yidont.gold_action");
			requestBroadCast.putExtra("ref", 3332);
			context.sendBroadcast(requestBroadCast);

		} else {

			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}

		return rootView;
	}

	AvatarPickerPopup photoPopup;

	CircleImageView photoView;

	TextView phoneText;

	TextView recentText;

	private final int[] clickIds = new int[] {
			R.id.profile_layout_gold, R.id.profile_layout_duration, R.id.profile_layout_duration_clear, R.id.profile_layout_user };

	private BitmapCallback photoCallback = new AvatarCallback(this);

	final void refreshPhoto() {
		// The saved PNG is shown only when a portrait URL is stored and the file exists in
		// PICTURE_DIR; otherwise the default photo is used.
		if (!prefs.getPortrait().equals("")
				&& CommonUtils.pngExists(PathConstants.PICTURE_DIR,
						"photo")) {
			photoView.setImageBitmap(CommonUtils.loadPng(PathConstants.PICTURE_DIR,
					"photo"));
		} else {
			photoView.setImageResource(R.drawable.default_photo);
		}
	}

	public final void requestPersonalInfo() {

		// Sign and login phone come from a multi-process preferences instance built on
		// mainActivity, not from the prefs field.
		AppPreferences preferences = new AppPreferences(mainActivity, "system",
				Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);

		String memberUrl = ServerUrls.getMemberUrl();

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "personalinfo");
		params.put("sign", preferences.getSign());
		params.put("logphone", preferences.getLogPhone());

		ApiClient.getInstance().sendRequest(params, memberUrl,
				new ProfileRequestCallback(this));
	}

	/** 处理个人中心接口返回的数据 */
	void handleProfileResponse(String response) {
		try {
			JSONObject body = new JSONObject(response);
			String rspcode = body.getString("error");
			// On success the raw items string is saved first and then parsed with Gson, so
			// refreshGoldCounts can later read the same JSON back.
			if (rspcode.equals(String.valueOf(100000))) {
				String items = body.getString("items");
				prefs.setUserInfoJson(items);
				userInfo = new Gson().fromJson(items, UserInfo.class);
				refreshUserView();
			} else {
				ErrorMessages.showError(context, rspcode, true);
				// An error code clears loggedIn but leaves the stored user info and the views as
				// they were.
				loggedIn = false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	final void refreshUserView() {

		// With no userInfo, the adapter and avatar stay unchanged, but the list is still redrawn
		// and loggedIn still becomes true.
		if (userInfo != null) {
			adapter.setUserInfo(userInfo);
			adapter.setPhoneNumber(userInfo.getPhone());
			if (!TextUtils.isEmpty(userInfo.getPhone())) {
				phoneText.setText(userInfo.getPhone());
			} else {
				phoneText.setText(R.string.personal_login_text);
			}

			if (!TextUtils.isEmpty(userInfo.getPortrait())) {

				// A changed portrait URL is saved and downloaded; an unchanged one reuses the
				// local PNG and downloads only when that file is missing.
				if (!prefs.getPortrait().equals(userInfo.getPortrait())) {
					prefs.setPortrait(userInfo.getPortrait());
					downloadPortrait(userInfo.getPortrait());
				} else {
					String filePath = PathConstants.PICTURE_DIR;
					String fileName = "photo";
					if (!CommonUtils.pngExists(filePath, fileName)) {
						downloadPortrait(userInfo.getPortrait());

					} else {
						Bitmap corverPicture = CommonUtils
								.loadPng(filePath, fileName);
						photoView.setImageBitmap(corverPicture);
					}
				}
			} else {
				// An empty portrait URL deletes PHOTO_FILE and lets refreshPhoto choose the image
				// again.
				CommonUtils.deleteFile(PathConstants.PHOTO_FILE);
				refreshPhoto();
			}
		}

		adapter.notifyDataSetChanged();
		loggedIn = true;

		// The counters refresh unless this is the first load and needRefresh is already false;
		// e.g. the initial state, with both flags true, does refresh.
		if (!(firstLoad && !needRefresh)) {
			refreshGoldCounts();
		}

	}

	/** 上传头像 */
	void uploadPhoto(Bitmap bitmap) {
		// The bitmap itself is not sent: the request uploads the file at PHOTO_FILE as "call_ios",
		// and the bitmap goes to AvatarUploadCallback.
		File file = new File(PathConstants.PHOTO_FILE);
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("call_ios", file);
		params.addBodyParameter("act", "personinfo_edit");
		params.addBodyParameter("sign", prefs.getSign());
		params.addBodyParameter("logphone", prefs.getLogPhone());
		String memberUrl = ServerUrls.getMemberUrl();
		httpUtils.send(HttpRequest.HttpMethod.POST, memberUrl, params,
				new AvatarUploadCallback(this, bitmap));
	}

	public final void refreshGiftPopup() {
		if (null != giftPopup) {
			// Anchored to the personal_main view; does nothing while giftPopup has not been
			// created by onCreateView.
			giftPopup.show(rootView.findViewById(R.id.personal_main));
		}
	}

	public final void refreshGoldCounts() {
		try {

			AppPreferences preferences = new AppPreferences(mainActivity, "system", 
					Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);

			Gson gson = new Gson();
			UserInfo userInfo = null;
			// Reads back the JSON saved by handleProfileResponse; with nothing saved Gson yields
			// null and the method returns.
			userInfo = gson.fromJson(preferences.getUserInfoJson(), UserInfo.class);
			if (userInfo == null) {
				return;
			}

			String phone = userInfo.getPhone();

			// Counters animate only when needRefresh is true and the saved phone is non-empty.
			// Otherwise, if needRefresh is true and no login phone is stored, all three animate to
			// 0 and needRefresh is cleared; each early exit sets firstLoad false.
			if (!needRefresh || phone == null || phone.equals("")) {
				if (needRefresh) {
					if (TextUtils.isEmpty(prefs.getLogPhone())) {
						goldView.animateTo(0);
						durationView.animateTo(0);
						durationClearView.animateTo(0);
						needRefresh = false;
					}
				}
				firstLoad = false;
				return;
			}

			int gold = 0;
			int duration = 0;
			int durationClear = 0;

			// Values are parsed in order and stop at the first bad one, e.g. gold "12" with
			// duration "" leaves gold 12 and both durations 0.
			try {
				gold = Integer.valueOf(userInfo.getGold());
				duration = Integer.valueOf(userInfo.getDuration_over());
				durationClear = Integer.valueOf(userInfo.getDuration_clear());
			} catch (Exception e) {

			}

			goldView.animateTo(gold);
			durationView.animateTo(duration);
			durationClearView.animateTo(durationClear);
			// Once cleared, later calls take the early return above until needRefresh is set true
			// again.
			needRefresh = false;
			firstLoad = false;

		} catch (Exception e) {

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Unregistered with the same context it was registered on in onCreateView.
		if (goldReceiver != null) {
			context.unregisterReceiver(goldReceiver);
		}

	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Every request code is forwarded unfiltered; photoPopup decides which results belong to
		// it.
		if (photoPopup != null) {
			photoPopup.handleResult(requestCode, resultCode, data);
		}
	}

	private final void downloadPortrait(String uri) {
		// Writes to PHOTO_FILE, the same path that uploadPhoto sends and refreshUserView deletes.
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.download(uri, PathConstants.PHOTO_FILE, false, false,
						new AvatarDownloadCallback(this));
	}
}
