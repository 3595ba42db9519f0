/*
 * Turns pushed JSON messages, each with an integer "type" and an "otheritem" string, into stored
 * records, notifications and broadcasts. handlePush parses the message into a PushBaseBean stamped
 * with the receive time, then branches on type. Types 101, 102, 104 and 107 are saved to pushDB.db
 * and notified, and a broadcast is sent when Announcement is the top activity. Types 103, 105 and
 * 106 are only notified, and types 116 and 117 send broadcasts. Every notification uses the same
 * id.
 */
package com.peltetia.push;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.peltetia.bean.PushBaseBean;
import com.peltetia.utils.ActivityStackUtils;
import com.peltetia.utils.AppPreferences;
import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import org.YiDont.peltetia.R;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public final class PushNotifier {
	/**
	 * getInstance overwrites the context and notification manager on every call, so the most
	 * recent caller's context is the one used.
	 */
	private static PushNotifier instance;
	private Context context;
	private NotificationManager notificationManager;
	/**
	 * The same id is used for every notification, so each new push replaces the notification still
	 * on screen.
	 */
	private int notificationId = 8989;

	private PushNotifier() {
	}

	public static PushNotifier getInstance(Context context) {
		if (instance == null) {
			instance = new PushNotifier();
		}
		instance.context = context;
		instance.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		return instance;
	}

	/**
	 * 处理服务端推送
	 * 
	 * @param message
	 *            待处理的JSON字符串
	 */
	public synchronized void handlePush(String message) {
		// Synchronized, so pushes on this instance are handled one at a time. If "type" or
		// "otheritem" is missing, a JSONException is printed and the message is dropped.
		try {
			JSONObject jsonObject = new JSONObject(message);
			int type = jsonObject.getInt("type");
			// 推送流程处理
			Gson gson = new Gson();
			PushBaseBean bean = new PushBaseBean();
			// Gson fills the bean from the same JSON, and then date and other are overwritten,
			// with date set to the local receive time.
			bean = gson.fromJson(message, PushBaseBean.class);
			bean.setDate(System.currentTimeMillis());
			// "otheritem" is kept as a raw JSON string; AnnouncementAdapter parses it later for
			// each type, and case 117 parses it here.
			bean.setOther(jsonObject.getString("otheritem"));
			Message msg = Message.obtain();
			switch (type) {
			//101 102 104 107处理，需要传到公告页面
			case 101:
			case 102:
			case 104:
			case 107:
				String typeLog = "push+type==" + bean.getOther();
				//绑定数据库
		    	DbUtils db = DbUtils.create(context, "pushDB.db");
		    	// The record is saved before the notification and broadcast, so the Announcement
		    	// page can find it. If saving fails, the exception is printed and the notification
		    	// still goes out.
		    	try {
					db.saveBindingId(bean);
				} catch (DbException e) {
					e.printStackTrace();
				}
		    	//消息通知
				showNotification(bean);
				// If Announcement is not on top, no broadcast is sent and the record waits in the
				// database.
				if (ActivityStackUtils.isTopActivity(context, Announcement.class.getName())) {
					Intent intent = new Intent("announce_action");
					context.sendBroadcast(intent);
				}
				break;
				
			//103 105 106处理
			case 103:
			case 105:
			case 106:
				showNotification(bean);
				break;
				
			//116处理
			case 116:
				switch (type) {
				case 116:
					Intent intent = new Intent("org.yidont.gold_action");
					intent.putExtra("ref", 3332);
					context.sendBroadcast(intent);
					break;

				default:
					break;
				}
				break;
			case 117:
				// 推送中的logphone与本机登录手机相同时发送广播
				AppPreferences preferences = new AppPreferences(context, "system");
				// The broadcast goes out only when "logphone" in otheritem equals the phone stored
				// in the "system" preferences. A missing logphone is printed and ignored.
				try {
					JSONObject other = new JSONObject(bean.getOther());
					String logphone = other.getString("logphone");
					if (logphone != null && logphone.equals(preferences.getLogPhone())) {
						Intent intent = new Intent("com.peltetia.action.pushreceiver");
						context.sendBroadcast(intent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			//默认无通知发出
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示消息通知
	 * 
	 * @param bean
	 */
	private void showNotification(PushBaseBean bean) {
		// Starts from a plain Notification to set the lights and auto-cancel flags, the default
		// sound and vibration, the icon and the time. recoverBuilder then adds the "push" channel,
		// title, content and a tap intent that opens Announcement. The channel is registered
		// before it is attached.
		Notification notification = new Notification();
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;// 显示指示灯
		notification.flags |= Notification.FLAG_AUTO_CANCEL;// 点击后消失
		notification.defaults = Notification.DEFAULT_ALL;// 全设置为默认
		notification.icon = R.drawable.icon;// 小图标为App图标
		notification.when = System.currentTimeMillis();// implement notification's
		// time
		// 设定点击发送到公告页面
		PendingIntent pi = PendingIntent.getActivity(context, 0, new Intent(context,
				Announcement.class), 0);
		notificationManager.createNotificationChannel(new NotificationChannel("push", "公告", NotificationManager.IMPORTANCE_DEFAULT));
		notification = Notification.Builder.recoverBuilder(context, notification).setChannelId("push")
				.setContentTitle(bean.getTitle()).setContentText(bean.getContent()).setContentIntent(pi).build();
		// 发出通知
		notificationManager.notify(notificationId, notification);
	}
}
