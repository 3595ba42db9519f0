/*
 * Conversation screen for one SMS thread. onCreate resolves the thread's phone number and contact
 * name through SmsDao and wires the back, long-press, send and input listeners. It then queries
 * the system SMS provider for the thread's messages, oldest first, into smsCursor, which the
 * adapter and the delete flow share. The package-private fields are the state those helper
 * listeners read and write. A sticky EventBus registration and a result broadcast receiver are set
 * up in onCreate and released in onDestroy.
 */
package com.peltetia.sms;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Telephony;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.peltetia.base.BaseActivity;
import com.peltetia.data.dao.SmsDao;
import com.peltetia.utils.CommonUtils;
import com.peltetia.view.SendEditView;

import java.util.List;

import org.YiDont.peltetia.R;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 短信详情  某个联系人的短信列表
 *
 */
@SuppressLint({"HandlerLeak", "SimpleDateFormat"})
@TargetApi(Build.VERSION_CODES.KITKAT)
public class SmsDetail extends BaseActivity {
	
	Context context;
	SendEditView sendView;
	ListView messageList;
	private TextView phoneNameView;
	private TextView phoneNumView;
	private TextView backView;
	TextView countView;
	private String threadId;
	String phoneNum;
	private String contactName;
	Cursor smsCursor;
	SmsDao smsDao;
	// Id of the last row inserted by SendActionListener, reused as the request code of the sent
	// PendingIntent.
	long lastMsgId;
	
	private SmsDetailRefresher itemCallback = new SmsDetailRefresher(this);

	private BroadcastReceiver resultReceiver = new SendResultReceiver(this);

	private android.view.View.OnClickListener backListener = new BackClickListener(this);

	private AdapterView.OnItemLongClickListener longClickListener = new MessageLongClickListener(this);
	
	Handler scrollHandler = new ScrollHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msg_detail_main);
		context = this;
		// registerSticky also delivers a matching sticky event posted earlier, not only events
		// posted later.
		EventBus.getDefault().registerSticky(this);
		smsDao = SmsDao.getInstance(context);
		Intent intent = getIntent();
		threadId = intent.getStringExtra("thread_id");
		// If the thread lookup throws NullPointerException or finds no number, the block is left
		// early; phoneNum and contactName stay null and the header shows empty text.
		loadContact: {
			try {
				phoneNum = smsDao.getPhoneByThreadId(threadId);
			} catch (NullPointerException e) {
				break loadContact;
			}
			if (phoneNum == null)
				break loadContact;
			contactName = smsDao.getContactName(phoneNum);
			String className = getIntent().getStringExtra("className");
			className.equals("SendNewMsg");
		}
		phoneNameView = (TextView) findViewById(R.id.message_phone_name);
		phoneNumView = (TextView) findViewById(R.id.message_phone_num);
		backView = (TextView) findViewById(R.id.message_someone_onback);
		backView.setOnClickListener(backListener);
		countView = (TextView) findViewById(R.id.message_count);
		messageList = (ListView) findViewById(R.id.sms_detail_listview);
		messageList.setOnItemLongClickListener(longClickListener);
		phoneNameView.setText(contactName);
		phoneNumView.setText(phoneNum);
		sendView = (SendEditView) findViewById(R.id.sms_send_view);
		sendView.setSendListener(new SendActionListener(this));
		sendView.getEditText().setOnClickListener(new InputClickListener(this));

		String[] reqCols = new String[] { "_id", 
				"body", "date", "read", "type"};
		
		Uri inSmsUri = Telephony.Sms.CONTENT_URI;			
		
		smsCursor = context.getContentResolver().query(inSmsUri, reqCols,
				"thread_id=? and type<>'3'", new String[]{threadId}, "date asc");
		SmsDetailAdapter mSmsLogAdapter = new SmsDetailAdapter(context, smsCursor);
		mSmsLogAdapter.setRefresher(itemCallback);
		messageList.setAdapter(mSmsLogAdapter);
		// Selecting the last index scrolls to the newest message; with an empty cursor the index
		// is -1.
		messageList.setSelection(messageList.getCount() - 1);
		// The header shows the row count in brackets, for example (12) for twelve messages.
		countView.setText("("+smsCursor.getCount()+")");
		registerReceiver(resultReceiver, new IntentFilter("msg_send_result_action"));		
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases both registrations made in onCreate, so neither the bus nor the receiver keeps
		// calling into a finished activity.
		EventBus.getDefault().unregister(this);
		unregisterReceiver(resultReceiver);
	}
	
	@Subscriber(mode= ThreadMode.MAIN, tag = "tag_sms")
	public void onEventMainThread(List<String> msgInfo){
		CommonUtils.logDebug("Hao", "onEventMainThread", true);
		// phoneNum is null when the thread lookup failed; such a screen matches no message.
		if(phoneNum != null && phoneNum.equals(msgInfo.get(0))){
			if(msgInfo.get(2).equals("0")){
				smsDao.markSent(msgInfo.get(1));
				smsDao.markRead(msgInfo.get(1));
			}
		}
	}

}
