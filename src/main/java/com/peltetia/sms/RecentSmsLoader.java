/*
 * Fills the send screen's contact list from the latest sent messages, one per conversation. It
 * then signals the screen's handler so that SmsSendHandler can show the grid.
 */
package com.peltetia.sms;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.Telephony;

import com.peltetia.bean.CallBaseBean;

final class RecentSmsLoader implements Runnable {
	private SmsSendNew sendActivity;
	
	RecentSmsLoader(SmsSendNew sendActivity) {
		this.sendActivity = sendActivity;
	}
	
	@Override
	public final void run() {
		try {
			final ContentResolver resolver = sendActivity.context.getContentResolver();
			final String[] projection = new String[] { "thread_id", "address" };
			// 在selection中拼接group by，按会话取最近发送的6条
			final Cursor cursor = resolver.query(Telephony.Sms.CONTENT_URI, projection,"type=2) group by (thread_id", null, "date desc LIMIT 6" );
			// type=2 is the sent-message type, and at most six rows come back. Each row's address
			// is looked up in smsDao for a name. Message 0 is sent only after the whole list has
			// been rebuilt and the cursor closed.
			if (cursor != null && cursor.getCount() >= 0) {
				sendActivity.contactList.clear();
				for (int i = 0; i < cursor.getCount(); i++) {
					cursor.moveToPosition(i);
					String  phoneNum = cursor.getString(cursor.getColumnIndex("address"));
					String name = sendActivity.smsDao.getContactName(phoneNum);
					
					
					CallBaseBean entity = new CallBaseBean();
					entity.setName(name);
					entity.setPhoneNum(phoneNum);
					sendActivity.contactList.add(entity);
				}
				cursor.close();
				sendActivity.sendHandler.sendEmptyMessage(0);
			}
		} catch (final Exception e) {
		}
	}
}
