/*
 * The main screen after login. onCreate binds the SIP service, schedules handler messages,
 * registers four broadcast receivers, builds four bottom tabs and runs a background task.
 * onDestroy unbinds the service and unregisters those receivers. The back key exits on a second
 * press within two seconds. If the SIP service is bound, exit waits on a logout request, and
 * ResponseCallback finishes the app. Preferences and the SIP service handle are static, so they
 * are visible to other classes in the package.
 */
package com.peltetia.main;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.TypedArray;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.normetix.api.ISipService;
import com.normetix.utils.Log;
import com.peltetia.base.BaseFragmentActivity;
import com.peltetia.contact.ContactFragment;
import com.peltetia.dial.DialFragment;
import com.peltetia.discovery.DiscoverFragment;
import com.peltetia.net.ApiClient;
import com.peltetia.personal.PersonalFragment;
import com.peltetia.push.PushService;
import com.peltetia.receiver.NetworkStateReceiver;
import com.peltetia.receiver.SmsSendResultReceiver;
import com.peltetia.utils.AppPreferences;
import com.peltetia.utils.CommonUtils;
import com.peltetia.utils.ServerUrls;
import com.peltetia.utils.ToastUtil;
import com.peltetia.view.ConfirmDialog;
import com.peltetia.view.CustomFragmentTabHost;
import com.peltetia.view.TabBadgeView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.YiDont.peltetia.R;

/**
 * 首页TAB
 */
@SuppressLint( { "InflateParams", "HandlerLeak", "Recycle" })
public class MainTabActivity extends BaseFragmentActivity {

	// Kept so that helpers such as PushReceiver and ConfirmDialog get a Context.
	Context context;
	/**底部布局*/
	private LinearLayout bottomLayout;
	CustomFragmentTabHost tabHost;
	List<String> tabTexts;

	private TypedArray tabIcons;
	// The order must match R.array.main_tab_texts: index i of the text array is tab i's tag and
	// fragment.
	private Class<?>[] tabFragments = { DialFragment.class,
			ContactFragment.class, DiscoverFragment.class,PersonalFragment.class};

	private NetworkStateReceiver connectivityReceiver;
	private PushReceiver pushReceiver;
	// These are reassigned on each onCreate and shared statically, so the last created activity
	// wins.
	static AppPreferences systemPrefs, settingPrefs;
	public static ISipService sipService;
	private SmsSendResultReceiver sentSmsReceiver;

	// lastBackPressTime starts at 0, so the first back press is always far more than 2000 ms after
	// it and only shows the exit toast.
	private long exitInterval = 2000, lastBackPressTime = 0;

	// 客户端逻辑处理接口
	MainController pushListener;

	/* 多线程后台开启 */
	private Runnable backgroundTask = new DelayedMessageTask(this);
	private BroadcastReceiver giftReceiver = new PersonalRefreshReceiver(this);
	private ServiceConnection sipConnection = new SipServiceConnection(this);

	@SuppressLint("HandlerLeak")
	private Handler delayHandler = new ServiceCheckHandler(this);

	Handler uiHandler = new RegisterResultHandler(this);

	IRemoteCallback statusListener = new RemoteCallbackImpl(this);

	private View.OnLongClickListener bottomLongClickListener = new LongClickListener(
			this);

	private View.OnClickListener bottomClickListener = new BottomBarClickListener(
			this);

	private TabHost.OnTabChangeListener tabChangeListener = new TabChangeListener(this);

	// Tab index shared with the package-level helper classes.
	int tabIndex = 0;
	Handler messageHandler = new MainTabMessageHandler(this);


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		this.context = this;
		systemPrefs = new AppPreferences(this, "system");
		settingPrefs = new AppPreferences(this, "setting");

		// 绑定sip服务
		Intent intent = new Intent("com.normetix.service.SipService");
		// Android 5 and later bind services only by explicit intents: the SIP service is in this package.
		intent.setPackage(getPackageName());
		// With BIND_AUTO_CREATE the service is created if it is not running, and the result
		// arrives later in sipConnection.
		bindService(intent, sipConnection, BIND_AUTO_CREATE);
		// 10秒后执行
		delayHandler.sendEmptyMessageDelayed(0, 1000 * 10);
		messageHandler.sendEmptyMessage(3);
		// 注册发送短信结果广播
		sentSmsReceiver = new SmsSendResultReceiver();
		// Every receiver registered here is unregistered in onDestroy, which is why they are kept
		// in fields.
		registerReceiver(sentSmsReceiver, new IntentFilter("SENT_SMS_ACTION"));

		registerReceiver(giftReceiver, new IntentFilter(
				"NEW_GIFT_ACTION"));

		// 网络状态广播
		connectivityReceiver = new NetworkStateReceiver();
		registerReceiver(connectivityReceiver, new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION));
		pushReceiver = new PushReceiver(context);
		registerReceiver(pushReceiver,
				new IntentFilter("com.peltetia.action.pushreceiver"));

		// Tabs are built before the background task starts, so the tab host exists when that task
		// runs.
		initTabs();
		// A new single-thread executor is made on each onCreate and never shut down here.
		ExecutorService exec = Executors.newSingleThreadExecutor();
		exec.execute(backgroundTask);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& KeyEvent.KEYCODE_BACK == keyCode) {
			long currentTime = System.currentTimeMillis();
			// Example: a press at t=5000 toasts and records 5000. A press at t=6500 gives 1500 <
			// 2000 and exits; a press at t=7100 would toast again.
			if ((currentTime - lastBackPressTime) >= exitInterval) {
				ToastUtil.showExitToast(getBaseContext(), R.string.app_exit,
						true);
				lastBackPressTime = currentTime;
			} else {
				// 应用退出
				try {
					if (sipService != null) {
						sipService.sipStop();
						// An empty stored SIP code means there is no server session to log out, so
						// the app exits at once.
						String sipData = systemPrefs.getSipCode();
						if (sipData.equals(""))  {
							finish();
							System.exit(0);
							return true;
						}
						// The decoded code is split on '-': part 0 is sent as ip and part 1 as
						// port. A decoded value without '-' would make data[1] throw.
						String dataSipPub = CommonUtils.decodeSipCode(sipData);
						String[] data = dataSipPub.split("-");
						// 请求注销
						String url = ServerUrls.getMemberUrl();
						/**请求的参数*/
						HashMap<String, String> paramsMap = new HashMap<String, String>();
						paramsMap.put("act", "outline");
						paramsMap.put("uid", systemPrefs.getUid());
						paramsMap.put("ip", data[0]);
						paramsMap.put("port", data[1]);
						/** 请求客户端 */
						ApiClient.getInstance().sendRequest(paramsMap, url,
								new ResponseCallback(this));
						// The app ends when the reply or failure comes back.
						return true;
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				// Reached when no SIP service is bound or when sipStop throws RemoteException.
				finish();
				System.exit(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 创建底部tab
	 */
	private void initTabs() {
		// setup must run before addTab, so fragments are placed into main_content by the support
		// FragmentManager.
		this.tabHost = (CustomFragmentTabHost) findViewById(R.id.main_tabhost);
		this.tabHost.setup(this,
				getSupportFragmentManager(), R.id.main_content);
		this.tabTexts = Arrays.asList(getResources().getStringArray(
				R.array.main_tab_texts));

		this.tabIcons = getResources().obtainTypedArray(R.array.main_tab_icons);

		// tabFragments and tabBadgeIds each hold 4 entries, so the text array must not be longer
		// than 4.
		for (int i = 0; i < tabTexts.size(); i++) {
			// 设置好tab的本地文件名称，实际上作为标记，，getCurrentTabTag 代表当前标记
			TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabTexts.get(i));

			View view = LayoutInflater.from(this).inflate(
					R.layout.item_main_tabhost, null, true);
			LinearLayout layout = (LinearLayout) view
					.findViewById(R.id.tab_fa_item_layout);
			TextView title = (TextView) view.findViewById(R.id.tab_fa_item_text);
			ImageView img = (ImageView) view.findViewById(R.id.tab_fa_item_img);

			title.setText(tabTexts.get(i));
			img.setImageResource(tabIcons.getResourceId(i, 0));

			TabBadgeView tabBadgeView = new TabBadgeView(this, layout);
			tabBadgeView.setBadgePosition(7);
			tabBadgeView.setTextSize(11.8f);

			// The badge goes in a keyed tag and the icon in the plain tag. refreshDialpadIcon and
			// the end of initTabs read the icon back through getTag().
			view.setTag(tabBadgeIds[i], tabBadgeView);
			view.setTag(img);
			// Only the dial tab's inner layout gets an extra click listener.
			if (i == 0) {
				layout.setOnClickListener(new DialTabClickListener(this));
			}
			tabSpec.setIndicator(view);

			// 创建fragments
			tabHost.addTab(tabSpec, tabFragments[i], null);

		}
		// 0 is LinearLayout.SHOW_DIVIDER_NONE.
		tabHost.getTabWidget().setShowDividers(0);
		tabHost.getTabWidget().setGravity(Gravity.CENTER_VERTICAL);
		// Tab 0 is selected before the change listener is attached, so that first selection does
		// not call tabChangeListener.
		tabHost.setCurrentTab(0);

		tabHost.setOnTabChangedListener(tabChangeListener);

		// 底部处理
		this.bottomLayout = (LinearLayout) findViewById(R.id.main_bottom_layout);
		TextView leftText = (TextView) findViewById(R.id.main_bottom_left);
		View centerLayout = findViewById(R.id.main_bottom_center_layout);
		centerLayout.setOnClickListener(bottomClickListener);
		LinearLayout rightLayout = (LinearLayout) findViewById(R.id.main_bottom_right);
		// The left slot stays invisible rather than gone, so it keeps its space in the bottom bar.
		leftText.setVisibility(View.INVISIBLE);

		rightLayout.setOnClickListener(bottomClickListener);
		rightLayout.setOnLongClickListener(bottomLongClickListener);
		// The dial tab starts with its active icon; refreshDialpadIcon switches it afterwards.
		ImageView img = (ImageView) tabHost.getTabWidget().getChildAt(0)
				.getTag();
		img.setImageResource(R.drawable.tab_item_dialpad_on);
	}

	/**底部布局可视化*/
	public final void setBottomLayoutVisibility(int visibility) {
		this.bottomLayout.setVisibility(visibility);
	}

	// Field initializers run before onCreate, so this array is ready when initTabs uses it.
	private int[] tabBadgeIds = new int[] { R.id.tab_badgeview_id0,
			R.id.tab_badgeview_id1, R.id.tab_badgeview_id2,
			R.id.tab_badgeview_id3 };

	@Override
	public void onDestroy() {
		super.onDestroy();
		// unbindService throws if the connection is not bound, so the failure is logged instead of
		// aborting the rest of the cleanup.
		try {
			unbindService(sipConnection);
		} catch (Exception e) {
			Log.w("MainTabActivity", "Unable to un bind", e);
		}
		PushService.stop(getApplicationContext());

		if (sentSmsReceiver != null) {
			unregisterReceiver(sentSmsReceiver);
		}
		if (connectivityReceiver != null) {
			unregisterReceiver(connectivityReceiver);
		}
		if (giftReceiver != null) {
			unregisterReceiver(giftReceiver);
		}
		if (pushReceiver != null) {
			unregisterReceiver(pushReceiver);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	  	 // Tab fragments are tagged with their tab text, so index 3 finds the personal tab's
	  	 // fragment. A result that arrives before that tab was created gives null here.
	  	 PersonalFragment fragment = (PersonalFragment)getSupportFragmentManager().
	  			 findFragmentByTag(tabTexts.get(3));
		  fragment.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 刷新拨号键盘图标
	 */
	public final void refreshDialpadIcon() {
	 	 // The dial tab's fragment is looked up by its text tag. The icon shows on while its input
	 	 // is visible and off while it is hidden.
	 	 DialFragment fragment = (DialFragment)getSupportFragmentManager().
	  			 findFragmentByTag(tabTexts.get(0));
		ImageView imgMess = (ImageView) tabHost.getTabWidget().getChildAt(0)
				.getTag();

		if (!fragment.isInputHidden()) {
			imgMess.setImageResource(R.drawable.tab_item_dialpad_on);
		} else {
			imgMess.setImageResource(R.drawable.tab_item_dialpad_off);
		}
	}

	public final void setPushListener(MainController pushListener) {
		this.pushListener = pushListener;
	}

	public final void showServerErrorDialog() {
		// Neither button text has a listener set here, and the dialog cannot be dismissed by back
		// or by touching outside it.
		final ConfirmDialog dialog = new ConfirmDialog(context,
				R.style.dialog2);
		dialog.setTitleText("温馨提示");
		dialog.setContentText("服务器异常，暂时只能采用本地方式拨打号码");
		dialog.setSaveText("确定返回");
		dialog.setCancelText("继续等待");
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

}
