/*
 * Registers change observers for the call log and for SMS threads through one lazily created
 * instance. Each register call pairs a new DialObserver with the call log handler and a new
 * SmsObserver with the SMS handler, then registers both on the ContentResolver of the stored
 * context.
 */
package com.peltetia.utils;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.provider.CallLog;

/**
 * 管理短信 + 通话记录 这两项观察者的注册
 * 
 * 
 */
@SuppressLint({ "HandlerLeak", "NewApi" })
public final class ContentObserverRegistrar {
	private DialObserver callLogObserver;
	private SmsObserver smsObserver;

	// Handler's default constructor binds to the calling thread's Looper, so the first register
	// call must come from a thread that has one, such as the main thread.
	private Handler callLogHandler = new CallLogHandler(this);
	private Handler smsHandler = new SmsThreadHandler(this);
	private Context appContext;

	private static ContentObserverRegistrar instance;

	private ContentObserverRegistrar(Context context) {

		new PlaceholderHandler(this);

		// Later register calls reuse this first context and ignore the one they are passed.
		this.appContext = context;
	}

	public static void register(Context context) {
		ContentObserverRegistrar registrar;
		if (instance == null)
			registrar = instance = new ContentObserverRegistrar(context);
		else
			registrar = instance;

		// 注册通话记录观察者
		registrar.callLogObserver = new DialObserver(registrar.appContext, registrar.callLogHandler);

		final ContentResolver resolver = registrar.appContext.getContentResolver();

		// Passing true also reports changes to URIs below CONTENT_URI, such as a single call
		// entry.
		resolver.registerContentObserver(CallLog.Calls.CONTENT_URI, true, registrar.callLogObserver);

		// 注册短信观察者
		registrar.smsObserver = new SmsObserver(registrar.appContext, registrar.smsHandler);

		final Uri smsThreadUri = Uri.parse("content://mms-sms/threadID");
		resolver.registerContentObserver(smsThreadUri, true, registrar.smsObserver);
	}
}
