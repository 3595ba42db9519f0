/*
 * Installs itself as the process-wide uncaught exception handler through the single shared
 * instance, then on a crash shows a toast, gathers app version and Build fields into one shared
 * map, and writes that map as text to a daily log file on external storage. It also encodes the
 * same map as JSON and sends it from a background thread through CrashReportTask. init must run
 * before a crash, since it sets the Context that the toast, package lookup and IMEI read all use.
 */
package com.peltetia.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 
 * 功能：捕捉程序崩溃异常，并做相应的处理
 * 
 */
@SuppressLint("SimpleDateFormat")
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
	/**
	 * Read by CrashReportTask when it sends a report, to choose the ismail parameter value.
	 */
	public static boolean isMail = false;// 是否要邮件提示
	private Thread.UncaughtExceptionHandler defaultHandler;// 系统默认的UncaughtException处理类
	private static CrashHandler instance;// CrashHandler实例

	/**
	 * Package-private so CrashDialogThread can read it for the toast; null until init runs.
	 */
	Context context;// 程序的Context对象
	/**
	 * Kept across crashes; each crash overwrites entries by key, and HashMap order makes the key
	 * order of the file text and JSON unspecified.
	 */
	private Map<String, String> deviceInfo = new HashMap<String, String>();// 用来存储设备信息和异常信息

	/**
	 * Minute-precision stamp stored under the "time" key of each report.
	 */
	private DateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm");

	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");// 用于格式化日期,作为日志文件名的一部分

	/**
	 * 保证只有一个CrashHandler实例
	 */
	private CrashHandler() {

	}

	/**
	 * 获取CrashHandler实例 ,单例模式
	 */
	public static CrashHandler getInstance() {
		// Created on the first call; every later call returns that same object.
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	/**
	 * 
	 * 初始化，注册Context对象， 获取系统默认的UncaughtException处理器， 设置该CrashHandler为程序的默认处理器
	 * 
	 */
	public void init(Context ctx) {
		context = ctx;
		// Saved before replacing it, so the previous handler can still be called later.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * 当UncaughtException发生时会转入该函数来处理
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable error) {
		boolean handled;
		// Only a null error together with a saved default handler reaches the system handler
		// below; every other case waits two seconds and then finishes all activities.
		if (error == null) {
			handled = false;
		} else {
			new CrashDialogThread(this).start();// 使用Toast来显示异常信息
			collectDeviceInfo(context);// 收集设备参数信息
			saveCrashInfo(error);// 保存日志文件
			handled = true;
		}
		// 未处理时交给系统默认的处理器
		if (!handled && defaultHandler != null) {
			defaultHandler.uncaughtException(thread, error);
		} else {
			try {
				// The pause gives the toast thread and the report thread started above time to run
				// before the activities are closed.
				Thread.sleep(2000);// 如果处理了，让程序继续运行2秒再退出
			} catch (InterruptedException e) {
				Log.e("CrashHandler", "error : ", e);
			}
			// 结束应用程序的所有activity
			ActivityStackUtils.finishAllActivities();
		}
	}

	/**
	 * 收集设备参数信息
	 */
	private void collectDeviceInfo(Context ctx) {
		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				// A missing versionName is stored as the text "null", so the map never holds a
				// null value.
				String versionName = pi.versionName == null ? "null" : pi.versionName;
				String versionCode = pi.versionCode + "";
				deviceInfo.put("versionName", versionName);
				deviceInfo.put("versionCode", versionCode);

			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("CrashHandler", "an error occured when collect package info", e);
		}
		// Build's declared fields are static, so each is read with a null target below.
		Field[] fields = Build.class.getDeclaredFields();
		deviceInfo.put("手机型号", String.valueOf(Build.MODEL));
		deviceInfo.put("android_version", String.valueOf(Build.VERSION.RELEASE));
		deviceInfo.put("系统版本", String.valueOf(Build.VERSION.RELEASE));
		// Each field has its own try, so a field that cannot be read or holds null only logs and
		// does not stop the rest.
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				deviceInfo.put(field.getName(), field.get(null).toString());
				Log.d("CrashHandler", field.getName() + " : " + field.get(null));
			} catch (Exception e) {
				Log.e("CrashHandler", "an error occured when collect crash info", e);
			}
		}
	}

	/**
	 * 保存错误信息到文件中
	 * 
	 * @param error
	 *            捕获到的异常
	 * @return 日志文件名称,提交报错信息失败时为null
	 */
	private String saveCrashInfo(Throwable error) {
		StringBuffer json = new StringBuffer();

		// The stored value comes from PhoneUtils; a phone without an IMEI gives null, stored as the
		// text "null" so that the replace calls further down never hit a null.
		deviceInfo.put("IMEI", String.valueOf(PhoneUtils.getImei(context)));

		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		// printStackTrace already prints the "Caused by" chain, so this loop adds each cause's
		// trace a second time.
		error.printStackTrace(printWriter);
		Throwable cause = error.getCause();
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();
		String result = writer.toString();
		// The tab-led newlines go first, so a frame line loses its indent: "Ex\n\tat
		// a.b(C.java:1)" becomes "Ex</br>at a.b(C.java:1)".
		result = result.replace("\n\t", "</br>").replace("\n", "</br>");// 替换掉换行,换成服务器可识别的换行
		String time = timeFormat.format(new Date());
		deviceInfo.put("time", time);
		deviceInfo.put("ERRORINFO", result);

		StringBuffer sb = new StringBuffer();
		Set<Entry<String, String>> deviceSet = deviceInfo.entrySet();// 取出键值对

		for (Entry<String, String> entry : deviceSet) {
			String key = entry.getKey();
			// The file text turns the breaks back into newlines, while the JSON built later keeps
			// the "</br>" form.
			String value = entry.getValue().replace("</br>", "\n");
			sb.append(key + "=" + value + "\n\r\t\t\t");
		}
		sb.append("\n\r" + "\n\r" + "\n\r");

		String time1 = dateFormat.format(new Date());
		// One file per calendar day, so every crash on the same day lands in the same file.
		String fileName = time1 + ".txt";

		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String path = Environment.getExternalStorageDirectory().getPath();
			String logPath = path + "/Demo_Phone/log/";
			File dir = new File(logPath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			try {
				// Opened in append mode so earlier reports of the day are kept.
				FileOutputStream fos = new FileOutputStream(logPath + fileName, true);// true 将信息添加在尾部
				fos.write(sb.toString().getBytes());
				fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Log.e("DEBUG", sb.toString());

		// 拼成JSON字符串提交到服务器
		json.append("{");
		for (Map.Entry<String, String> e : deviceInfo.entrySet()) {
			// Double quotes in keys and values become single quotes so they cannot end the JSON
			// strings early.
			String newKey = "\"" + e.getKey().replace("\"", "'") + "\":";
			String newValue = "\"" + e.getValue().replace("\"", "'") + "\",";
			json.append(newKey);
			json.append(newValue);
		}

		json = json.delete(json.length() - 1, json.length());
		json.append("}");

		try {
			String jsonString = CommonUtils.urlEncode(json.toString());
			CrashReportTask crashReportTask = new CrashReportTask(this, jsonString);
			new Thread(crashReportTask, "re").start(); // 新开线程 提交报错信息
		} catch (Exception e) {
			Log.e("CrashHandler", "an error occured while writing file...", e);
			// A failure while encoding or starting the upload makes the result null, even though
			// the log file may already be written.
			fileName = null;
		}
		return fileName;
	}

}
