/*
 * Keeps a push connection to a broker host alive in the background, driven by intents whose
 * actions are START, STOP, KEEP_ALIVE and RECONNECT. START connects through a ConnectTask on a
 * worker thread and registers a connectivity receiver. Keep-alive alarms call keepAlive on the
 * live connection, and a failed keep-alive drops the connection and schedules a one-shot reconnect
 * alarm whose delay grows on quick repeats. The started flag is saved under "isStarted", so a
 * recreated service resumes the connection in onCreate. Host selection pings the candidate hosts
 * and records their times through AddressDatabaseHelper.
 */
package com.peltetia.push;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;

import com.peltetia.utils.AppPreferences;
import com.peltetia.utils.CommonUtils;
import com.valradex.client.ClientException;
import com.valradex.client.MqttPersistence;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  连接推送服务
 */
@SuppressLint("HandlerLeak")
public class PushService extends Service {

	/**
	 * All three hosts start from the same "peltetia.host" system property and fallback, and
	 * onCreate resets currentIp to primaryIp.
	 */
	public static String currentIp = System.getProperty("peltetia.host", "203.0.113.10");
	private static String primaryIp = System.getProperty("peltetia.host", "203.0.113.10");
	private static String backupIp = System.getProperty("peltetia.host", "203.0.113.10");
	static int port = 1883;
	private static boolean keepAliveRetained = false;
	public static String actionPrefix = "voctex.push";
	private static final String START_ACTION = actionPrefix + ".START";
	private static final String STOP_ACTION = actionPrefix + ".STOP";
	static final String KEEP_ALIVE_ACTION = actionPrefix + ".KEEP_ALIVE";
	private static final String RECONNECT_ACTION = actionPrefix + ".RECONNECT";
	/**
	 * QoS of the device's own topic, subscribed at connect.
	 */
	static int[] topicQos = new int[1];
	private static int keepAliveQos = 0;
	static boolean cleanStart = true;
	static short keepAliveSeconds = 15 * 60;  					// 15 * 60 = 900
	private static MqttPersistence persistence = null;

	public static HashMap<String, String> topics = new HashMap<String, String>();
	/**
	 * Starts the service with START_ACTION; onStartCommand then clears started and connects,
	 * unless a ConnectTask is already pending.
	 */
	public static void start(Context ctx) {
		Intent svc = new Intent(ctx, PushService.class);
		svc.setAction(START_ACTION);
		ctx.startService(svc);
	}

	/**
	 * stopService does not pass this intent to onStartCommand; the service's onDestroy stops the
	 * connection when started is true.
	 */
	public static void stop(Context ctx) {
		Intent svc = new Intent(ctx, PushService.class);
		svc.setAction(STOP_ACTION);
		ctx.stopService(svc);
	}

	AddressDatabaseHelper pushRepository;
	
	@Override
	public void onCreate() {
		super.onCreate();
		pushRepository = AddressDatabaseHelper.getInstance(getApplicationContext());
		new Thread(ipCheckTask).start();
		currentIp = primaryIp;
		lastConnectTime = System.currentTimeMillis();
        prefs = getSharedPreferences("push_config", MODE_PRIVATE);
        deviceInfo = new AppPreferences(getBaseContext(), "system");
		connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		getSystemService(NOTIFICATION_SERVICE);
		// A persisted started flag resumes the connection. The old keep-alive alarm is cancelled
		// and started is cleared, so startConnection does not skip connect().
		if (prefs.getBoolean("isStarted", false)) {
			cancelKeepAliveAlarm();
			started = false;
			startConnection();
		}
	}

	@Override
	public void onDestroy() {
		String log = "Service destroyed (started=" + started + ")";
		if (started) {
			stopConnection();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String ins;
		ins = "Service started with intent=" + intent;
		if (CommonUtils.isNetworkConnected(this)) {
			// On a connected network with no current host, the hosts are pinged, which stores
			// their times, and currentIp is then read back from pushRepository.
			if (currentIp == null || currentIp.equals("")) {
				selectFastestIp();
				currentIp = pushRepository.getAddress(currentIp);
			}
		}
		ins = "Service started with intent=" + intent + "startid=" + startId;
		// A null intent, as when the system restarts the service, skips the action dispatch.
		if (intent == null) {
			return super.onStartCommand(intent, flags, startId);
		}
		if (intent.getAction().equals(STOP_ACTION)) {
			stopConnection();
			stopSelf();
		} else if (intent.getAction().equals(START_ACTION)) {
			// Clearing started makes startConnection call connect() on every explicit START.
			started = false;
			startConnection();
		} else if (intent.getAction().equals(KEEP_ALIVE_ACTION)) {
			keepAlive();
		} else if (intent.getAction().equals(RECONNECT_ACTION)) {
			// A reconnect alarm that fires while offline is ignored.
			if (isNetworkConnected()) {
				reconnect();
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	private BroadcastReceiver networkReceiver = new NetworkChangeReceiver(this);
	AppPreferences deviceInfo;
	private boolean started;
	private SharedPreferences prefs;
	private ConnectivityManager connectivityManager;
	/**
	 * Set in onCreate; a keep-alive failure passes it to scheduleReconnect as the start of the
	 * elapsed time.
	 */
	long lastConnectTime;//上次连接时间

	Handler serviceHandler = new PushServiceHandler(this);
	MqttConnection connection; 
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	static MqttPersistence getPersistence() {
		return persistence;
	}

	static int getKeepAliveQos() {
		return keepAliveQos;
	}

	static boolean isKeepAliveRetained() {
		return keepAliveRetained;
	}

	static void markStarted(PushService service, boolean started) {
		service.saveStarted(true);
	}

	/**
	 * Marks a connect as in progress, which makes connect() skip starting another ConnectTask.
	 */
	static void markPendingConnect(PushService service, boolean pending) {
		service.pendingConnect = true;
	}

	// Schedules the repeating keep-alive alarm (every 28 minutes).
	static void startKeepAlives(PushService service) {
		Intent i = new Intent();
		i.setClass(service, PushService.class);
		i.setAction(KEEP_ALIVE_ACTION);
		// Uses the same component, action and request code as the PendingIntent in
		// cancelKeepAliveAlarm, which is what lets that method cancel this alarm.
		PendingIntent pi = PendingIntent.getService(service, 0, i, 0);
		AlarmManager alarmMgr = (AlarmManager) service.getSystemService(ALARM_SERVICE);
		// 28 * 60 * 1000 = 1,680,000 ms; the first alarm fires that long from now, and RTC_WAKEUP
		// wakes the device for each one.
		alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 28 * 60 * 1000L, 28 * 60 * 1000L, pi);
	}

	private void saveStarted(boolean started) {
		prefs.edit().putBoolean("isStarted", started).commit();
		this.started = started;
	}

	/**
	 * All of these are synchronized on the service, so startConnection, stopConnection, connect,
	 * keepAlive and reconnect never run at the same time.
	 */
	private synchronized void startConnection() {
		if (!started) {
			connect();
			registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		}
	}

	private synchronized void stopConnection() {
		if (started) {
			// The persisted flag is cleared first, so a recreated service does not resume the
			// connection.
			saveStarted(false);
			unregisterReceiver(networkReceiver);
			cancelReconnectAlarm();
			if (connection != null) {
				connection.disconnect();
				connection = null;
				// Clearing pendingConnect lets a later connect() start a new ConnectTask.
				pendingConnect = false;
			}
		}
	}

	boolean pendingConnect = false;

	private synchronized void connect() {
		// There is one topic per user, built from the stored uid; for example, uid 42 gives
		// "yidont/call/42".
		String topic = "yidont/call/" + deviceInfo.getUid();
		String deviceId = "deviceID===" + topic;
		if (!pendingConnect) {
			new Thread(new ConnectTask(this, topic)).start();
		}

	}

	private synchronized void keepAlive() {
		try {
			// A keep-alive alarm that fires before a connection exists, or after stop, does
			// nothing.
			if (started && connection != null) {
				connection.keepAlive();
			}
		} catch (ClientException e) {

			String msg = "MqttException: "
					+ (e.getMessage() != null ? e.getMessage() : "NULL") + e;
			// On keep-alive failure the connection is dropped and a reconnect is scheduled.
			connection.disconnect();
			connection = null;
			scheduleReconnect(lastConnectTime);

		}
	}

	final void cancelKeepAliveAlarm() {

		Intent i = new Intent();
		i.setClass(this, PushService.class);
		i.setAction(KEEP_ALIVE_ACTION);
		PendingIntent pi = PendingIntent.getService(this, 0, i, 0);
		AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmMgr.cancel(pi);
	}

	public final void scheduleReconnect(long startTime) {
		long interval = prefs.getLong("retryInterval", 10 * 1000);
		long now = System.currentTimeMillis();
		long elapsed = now - startTime;
		// Backoff example: with the default 10,000 ms and a failure 3 s after the last connect,
		// elapsed < interval gives 40,000 ms. Further quick failures give 160,000 ms, then 640,000
		// ms, then the 1,800,000 ms (30 minute) cap. A failure at least one interval after the
		// connect resets the wait to 10,000 ms.
		if (elapsed < interval)
			interval = Math.min(interval * 4, 30 * 60 * 1000);
		else
			interval = 10 * 1000;
		String io = "Rescheduling connection in " + interval + "ms.";
		// Schedule a reconnect using the alarm manager.
		prefs.edit().putLong("retryInterval", interval).commit();
		Intent i = new Intent();
		i.setClass(this, PushService.class);
		i.setAction(RECONNECT_ACTION);
		PendingIntent pi = PendingIntent.getService(this, 0, i, 0);
		AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
		// set() is one-shot, and the equal PendingIntent replaces any earlier reconnect alarm, so
		// at most one is pending.
		alarmMgr.set(AlarmManager.RTC_WAKEUP, now + interval, pi);
	}

	public final void cancelReconnectAlarm() {
		Intent i = new Intent();
		i.setClass(this, PushService.class);
		i.setAction(RECONNECT_ACTION);
		PendingIntent pi = PendingIntent.getService(this, 0, i, 0);
		AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmMgr.cancel(pi);
	}

	final synchronized void reconnect() {
		// Cleared first so connect() can start a fresh ConnectTask even if an earlier attempt left
		// the flag set.
		pendingConnect = false;
		if (started && connection == null) {
			connect();
		}
	}

	final boolean isNetworkConnected() {
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		return info == null ? false : info.isConnected();
	}
	
	private Runnable ipCheckTask = new IpCheckTask(this);
	Handler ipChangeHandler = new IpChangeHandler(this); 

	/**
	 * Pings each host, saves every result, and returns the reachable host with the lowest time
	 * (the first host when none answers).
	 */
	final String selectFastestIp() {
		String[] ipArrays = { primaryIp, backupIp };
		Integer[] ipTimes = new Integer[ipArrays.length];
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < ipArrays.length; i++) {
			// Each ping can block for up to 5 s plus name resolution, so the loop can take 10 s or
			// more.
			Long ts = measurePing(ipArrays[i]);
			String delayTime = ts.toString();
			Map<String, Object> value = new HashMap<String, Object>();
			value.put("ip", ipArrays[i]);
			// Times are narrowed to int; -1 marks a host that did not answer.
			value.put("time", ts.intValue());
			list.add(value);
			ipTimes[i] = ts.intValue();
		}
		pushRepository.saveAddresses(list);
		// Example: times {-1, 120} pick index 1, {80, 120} keep index 0, and {-1, -1} return the
		// first host.
		Integer less = ipTimes[0];
		int lessPos = 0;
		for (int i = 1; i < ipTimes.length; i++) {
			// A failed ping is -1 and loses to any reachable host. Ties keep the earlier host.
			if (ipTimes[i] >= 0 && (less < 0 || ipTimes[i] < less)) {
				less = ipTimes[i];
				lessPos = i;
			}
		}
		return ipArrays[lessPos];
	}
	
	/**
	 * Returns the milliseconds an InetAddress.isReachable check took with a 5000 ms timeout. It
	 * returns -1 when the host string is empty, cannot be resolved or does not answer.
	 */
	private static long measurePing(final String ip) {
        long lastTime = -1;
        if (!ip.equals("")) {
            InetAddress inet = null;
            try {
                inet = InetAddress.getByName(ip);
                System.out.println("get ip is:" + inet.getHostAddress());
                // The clock starts after name resolution, so only the reachability check is timed.
                long startTime = System.currentTimeMillis();
                if (inet.isReachable(5000)) {
                    lastTime = System.currentTimeMillis() - startTime;
                    System.out.print("Reply from " + ip + " time<=" + lastTime
                            + "ms");
                } else {
                    System.out.print("Request timed out.");
                }
            } catch (IOException e) {
                System.out.print("Request timed out.");
            }
        }
        return lastTime;
    }
	
}
