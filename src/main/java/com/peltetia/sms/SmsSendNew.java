/*
 * Compose screen for a new SMS. onCreate fills the number and body from an optional MsgBean extra
 * and starts RecentSmsLoader on a background thread. A contact pick returns in onActivityResult
 * with request code 1; the contact's numbers are then listed in a NumberSelectDialog, and the
 * chosen number is written into phoneEdit. Sending is split into package-private steps:
 * insertOutboxMsg records a queued row and finds its thread, fillDraftMsg copies the data into
 * draftMsg, and sendDraftMsg transmits it and moves on. sendDraftMsg reads the recipient from
 * draftMsg and uses lastMsgId and threadId, so the other two steps must run first.
 */
package com.peltetia.sms;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.normetix.utils.Compatibility;
import com.peltetia.base.BaseActivity;
import com.peltetia.bean.CallBaseBean;
import com.peltetia.bean.MsgBean;
import com.peltetia.data.dao.SmsDao;
import com.peltetia.view.SendEditView;
import com.peltetia.view.TopLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.YiDont.peltetia.R;

/**
 * 新建短信
 */
@SuppressLint({ "NewApi", "ViewHolder", "InflateParams", "HandlerLeak" })
public class SmsSendNew extends BaseActivity implements PhoneSelectListener {

    Context context;
    SendEditView sendView;
    GridView contactGrid;
    private Button addContactButton;
    EditText phoneEdit;
    // Filled by fillDraftMsg; sendDraftMsg takes the recipient number from it.
    MsgBean draftMsg = new MsgBean();
    // Starts as an empty bean so the null checks in onCreate work when no msgBean extra is passed.
    private MsgBean sourceMsg = new MsgBean();
    private TopLayout topLayout;
    List<CallBaseBean> contactList = new ArrayList<CallBaseBean>();
    private Runnable contactLoader = new RecentSmsLoader(this);
    SmsDao smsDao;
    // Zero until insertOutboxMsg stores a row id.
    long lastMsgId;
	Handler sendHandler = new SmsSendHandler(this);
	String threadId;
	
	private android.view.View.OnClickListener addContactListener = new AddContactClickListener(this);


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_new_msg);
		context = this;
		smsDao = SmsDao.getInstance(this);
		Intent intent = getIntent();
		Serializable msgInfo = intent.getSerializableExtra("msgBean");
		if (msgInfo != null) {
			sourceMsg = (MsgBean) msgInfo;
		}
		
		phoneEdit = (EditText) findViewById(R.id.send_msg_phone);
		addContactButton = (Button) findViewById(R.id.send_msg_addcontact);
		addContactButton.setOnClickListener(addContactListener);
		topLayout = (TopLayout) findViewById(R.id.send_msg_toplayout);
		topLayout.setTitle("发送短信", false);
		// Only a non-null, non-empty phone or message from the passed bean is copied into the
		// fields.
		if (sourceMsg.getPhone() != null && !sourceMsg.getPhone().equals("")) {
			phoneEdit.setText(sourceMsg.getPhone());
		}
		sendView = (SendEditView) findViewById(R.id.sms_new_send_view);
		if (sourceMsg.getMsg() != null && !sourceMsg.getMsg().equals("")) {
			sendView.getEditText().setText(sourceMsg.getMsg());
		}
		sendView.setSendListener(new SendClickListener(this));
		new Thread(contactLoader).start();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				// The returned Uri names the picked contact; the query reads its row, including
				// the has_phone_number and _id columns used below.
				Uri contactData = data.getData();
				Cursor cursor = getContentResolver().query(contactData, null, null, null, null);
				cursor.moveToFirst();
				showContactPhones(cursor);
			}
			break;

		default:
			break;
		}
	}

	private synchronized String showContactPhones(Cursor phonesCursor) 
	{
		// A contact without a phone number gets no dialog; the method returns an empty string on
		// both return paths.
		if (phonesCursor.getInt(phonesCursor.getColumnIndex("has_phone_number")) > 0) 
		{
			String id = phonesCursor.getString(phonesCursor.getColumnIndex("_id"));
			Cursor phones = getContentResolver().query(Phone.CONTENT_URI, null, "contact_id = " + id, null, null);
			if (phones.moveToFirst()) 
			{
				List<CallBaseBean> phonesList = new ArrayList<CallBaseBean>();
				while (phones.isAfterLast() == false) 
				{
					CallBaseBean phoneBean = new CallBaseBean();
					int phoneIndex = phones.getColumnIndex(Phone.NUMBER);  
					int typeIndex = phones.getColumnIndex(Phone.TYPE);
					String name = phones.getString(phones.getColumnIndex("display_name"));
					int type = phones.getInt(typeIndex);
					String phone = phones.getString(phoneIndex);
					String mimeType = phones.getString(phones.getColumnIndex("mimetype"));
					if (mimeType.equals("vnd.android.cursor.item/phone_v2")) {
						phoneBean.setPhoneNum(phone);
						phoneBean.setName(name);
						phonesList.add(phoneBean);
					}
					phones.moveToNext();
				}
				// The dialog lists the collected numbers and reports the choice to onPhoneSelected
				// through setListener(this).
				NumberSelectDialog phonesPop = new NumberSelectDialog(context, LayoutInflater.from(context).inflate(R.layout.base_list_pop, null), phonesList);
				phonesPop.setListener(this);
				phonesPop.showAt(findViewById(R.id.sms_send_layout));
				if (!phones.isClosed()) {
					phones.close();
				}
				return "";
			}
		}
		return "";
	}

	@Override
	public final void onPhoneSelected(String phoneNum) {
		phoneEdit.setText(phoneNum);
	}

	void fillDraftMsg(String phone, String msg) {
		// The id field holds the inserted row id as text, so lastMsgId 42 gives "42". The name and
		// phone fields both take the number, and type 6 matches the queued type used for inserted
		// rows.
		draftMsg.set_id(String.valueOf(lastMsgId));
		draftMsg.setName(phone);
		draftMsg.setPhone(phone);
		draftMsg.setRead(1);
		draftMsg.setDate(System.currentTimeMillis());
		draftMsg.setMsg(msg);
		draftMsg.setType(6);
	}

	void sendDraftMsg() {
		String body = sendView.getEditText().getText().toString();
		SmsManager smsManager = SmsManager.getDefault();
		Intent iSend = new Intent("SENT_SMS_ACTION");
		iSend.putExtra("sendMsgId", lastMsgId);
		// The message id is the request code, so each message gets its own PendingIntent and sendMsgId.
		PendingIntent sentPi = PendingIntent.getBroadcast(this, (int) lastMsgId, iSend, PendingIntent.FLAG_IMMUTABLE);
		PendingIntent deliverPi = PendingIntent.getBroadcast(this, 0, new Intent("DELIVERED_SMS_ACTION"), PendingIntent.FLAG_IMMUTABLE);
		// Bodies over 70 characters go through divideMessage, and each part is sent with the
		// shared sent and delivered intents.
		if (body.length() > 70) {
			List<String> texts = smsManager.divideMessage(body);
			for (String text : texts) {
				smsManager.sendTextMessage(draftMsg.getPhone(), null, text, sentPi, deliverPi);
			}
		} else {
			smsManager.sendTextMessage(draftMsg.getPhone(), null, body, sentPi, deliverPi);
		}
		// 短信未写入数据库时直接关闭
		if (lastMsgId == 0L && Compatibility.isCompatible(Build.VERSION_CODES.KITKAT)) {
			finish();
		} else {
			Intent detailIntent = new Intent();
			detailIntent.setClass(context, SmsDetail.class);
			detailIntent.putExtra("thread_id", threadId);
			detailIntent.putExtra("className", "SendNewMsg");
			startActivity(detailIntent);
			finish();
		}
	}

	void insertOutboxMsg(String to, String body) {
		// Nothing is inserted if either value is empty, which leaves lastMsgId and threadId as
		// they were.
		if (!TextUtils.isEmpty(to) && !TextUtils.isEmpty(body)) {
			ContentValues values = new ContentValues();
			values.put(Telephony.Sms.DATE, System.currentTimeMillis());
			values.put(Telephony.Sms.READ, 1);
			values.put(Telephony.Sms.TYPE, Telephony.Sms.MESSAGE_TYPE_QUEUED);
			values.put(Telephony.Sms.ADDRESS, to);
			values.put(Telephony.Sms.BODY, body);
			// parseId reads the new row id from the end of the returned Uri. The DAO then maps
			// that id to its thread so the detail screen can open it.
			lastMsgId = ContentUris.parseId(getContentResolver().insert(Telephony.Sms.CONTENT_URI, values));
			threadId = smsDao.getThreadIdByMsgId(String.valueOf(lastMsgId));
		}
	}

}
