package com.peltetia.main;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;
import com.peltetia.utils.AppPreferences;
import com.peltetia.utils.PathConstants;

import java.io.File;

import org.YiDont.peltetia.R;

/**
 * 启动界面: shows the cover, sends the start-up requests and opens the main screen when its timer
 * ends.
 */
public class StartActivity extends Activity {

	Context appContext;
	AppPreferences settingsStore;
	/** Set once this screen is gone, so that the timer no longer opens the main screen. */
	boolean status = false;
	StartCountDownTimer countDownTimer;
	private String imsi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		appContext = getApplicationContext();
		settingsStore = new AppPreferences(this, "system");
		DisplayMetrics dm = getResources().getDisplayMetrics();
		settingsStore.setWidth(dm.widthPixels);
		settingsStore.setHeight(dm.heightPixels);

		ImageView cover = (ImageView) findViewById(R.id.start_cover);
		File coverFile = new File(PathConstants.COVER_DIR + "yidont_cover.png");
		// Without the cover file, the layout's own image stays.
		if (coverFile.exists()) {
			cover.setImageBitmap(BitmapFactory.decodeFile(coverFile.getPath()));
		}
		cover.setOnClickListener(new StartClickListener(this, 600));
		findViewById(R.id.start_btn).setOnClickListener(new StartClickListener(this, 600));

		// WiFi setup runs off the main thread, alongside the requests below.
		new Thread(new WifiInitRunnable(this)).start();
		// Without phone permission getSubscriberId throws. imsi then stays null, and the requests
		// still go out with it.
		try {
			setImsi();
		} catch (Exception e) {
		}
		StartRequester requester = new StartRequester(appContext, imsi);
		requester.loadRandomHost();
		requester.sendRequest(1);
		// GPS is tried first, then network. No permission or no fix means no location is sent.
		Location location = lastLocation();
		if (location != null) {
			requester.reportGeohash(new LatLng(location.getLatitude(), location.getLongitude()));
		}
		// Three seconds with one-second ticks. The timer opens the main screen only while status
		// is still false.
		countDownTimer = new StartCountDownTimer(this, 3000, 1000);
		countDownTimer.start();
	}

	/** Reads the SIM's subscriber id (IMSI). */
	void setImsi() {
		imsi = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getSubscriberId();
	}

	private Location lastLocation() {
		try {
			LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
			Location l = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			return l != null ? l : lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch (SecurityException e) {
			return null;
		}
	}

	@Override
	protected void onDestroy() {
		// Set before super, so a pending tick already sees the screen as gone.
		status = true;
		super.onDestroy();
	}
}
