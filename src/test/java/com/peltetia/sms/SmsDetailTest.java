/*
 * Tests the conversation screen, SmsDetail, on the fake SMS and contacts providers. setUp stores
 * contact Alice with NUM and three messages: a received and a sent one from NUM in thread 1, and
 * one from 10086 in thread 2. The helpers open the screen for a thread id, lay the list out so its
 * row views exist, and read a message's type straight from the provider.
 */
package com.peltetia.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.peltetia.TestApp;
import com.peltetia.contact.FakeContactsProvider;
import com.peltetia.receiver.SmsSendResultReceiver;
import com.peltetia.view.ConfirmDialog;

import java.util.Collections;

import org.YiDont.peltetia.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager.TextSmsParams;

@RunWith(RobolectricTestRunner.class)
public class SmsDetailTest {

	/**
	 * This number belongs to contact Alice, so the conversation header can show her name.
	 */
	static final String NUM = "13800000001";
	FakeSmsProvider sms;

	@Before
	public void setUp() {
		sms = FakeSmsProvider.install();
		FakeContactsProvider.install().add("Alice", null, NUM);
		// Types are 1 for received and 2 for sent; NUM is the first address stored, so it gets
		// thread 1 and 10086 gets thread 2.
		sms.add(NUM, "first in", 1, 1000);
		sms.add(NUM, "my reply", 2, 2000);
		sms.add("10086", "other thread", 1, 3000);
	}

	static SmsDetail open(String threadId) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), SmsDetail.class).putExtra("thread_id", threadId)
				.putExtra("className", "SendNewMsg");
		return Robolectric.buildActivity(SmsDetail.class, i).setup().get();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static View row(SmsDetail d, int position) {
		ListView list = d.messageList;
		// A ListView creates child views only after measure and layout; an exact 480 by 2000 size
		// is tall enough to hold every row these tests look at.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 2000);
		// Child indices count from the first visible row, so the adapter position is shifted by
		// it.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	static int type(String id) {
		// The id in the path makes the fake provider add "_id=<id>" to the query.
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(Uri.parse("content://sms/" + id),
				new String[] { "type" }, null, null, null);
		c.moveToFirst();
		int t = c.getInt(0);
		c.close();
		return t;
	}

	@Test
	public void conversationShowsThreadInOrderReceivedLeftSentRight() {
		SmsDetail d = open("1");
		assertEquals("Alice", ((TextView) d.findViewById(R.id.message_phone_name)).getText().toString());
		assertEquals(NUM, ((TextView) d.findViewById(R.id.message_phone_num)).getText().toString());
		// Only the two rows of thread 1 are listed; the 10086 message stays out.
		assertEquals(2, d.messageList.getCount());
		assertEquals("first in", text(row(d, 0), R.id.msg_someone_item_left_content));
		assertEquals("my reply", text(row(d, 1), R.id.msg_detail_item_right_content));
		// A stored type-2 message shows the sent status on the right side.
		assertEquals("已发送", text(row(d, 1), R.id.msg_detail_item_right_status));
	}

	@Test
	public void sendFromConversationStoresHandsOverAndShowsResult() throws Exception {
		// Listens for the "SENT_SMS_ACTION" broadcasts that the send result PendingIntent fires,
		// so the result reaches the app.
		RuntimeEnvironment.getApplication().registerReceiver(new SmsSendResultReceiver(), new IntentFilter("SENT_SMS_ACTION"));
		SmsDetail d = open("1");
		d.sendView.getEditText().setText("hello");
		// Child 1 of sendView is the send button in every test here.
		d.sendView.getChildAt(1).performClick();
		TextSmsParams p = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals(NUM, p.getDestinationAddress());
		assertEquals("hello", p.getText());
		// The new message is stored and listed before any send result arrives, shown with the
		// pending status.
		TestApp.waitFor(() -> d.messageList.getCount() == 3);
		assertEquals("待发送", text(row(d, 2), R.id.msg_detail_item_right_status));
		// the send result marks this message (and not an earlier one) sent, then a second one failed
		p.getSentIntent().send(RuntimeEnvironment.getApplication(), Activity.RESULT_OK, null);
		// The OK result turns the stored row for lastMsgId into type 2.
		TestApp.waitFor(() -> type(String.valueOf(d.lastMsgId)) == 2);
		TestApp.waitFor(() -> text(row(d, 2), R.id.msg_detail_item_right_status).equals("已发送"));
		Thread.sleep(1600);// the send button ignores taps closer than 1.5 s
		d.sendView.getEditText().setText("again");
		d.sendView.getChildAt(1).performClick();
		TextSmsParams p2 = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("again", p2.getText());
		// A generic failure result for the second message must mark only that message as failed.
		p2.getSentIntent().send(RuntimeEnvironment.getApplication(), SmsManager.RESULT_ERROR_GENERIC_FAILURE, null);
		TestApp.waitFor(() -> d.messageList.getCount() == 4 && text(row(d, 3), R.id.msg_detail_item_right_status).equals("发送失败"));
		// The first sent message keeps its status after the second one fails.
		assertEquals("已发送", text(row(d, 2), R.id.msg_detail_item_right_status));
	}

	@Test
	public void longPressDeletesAfterConfirm() {
		SmsDetail d = open("1");
		View first = row(d, 0);
		// Calls the long-click listener directly for position 0, the received message.
		d.messageList.getOnItemLongClickListener().onItemLongClick(d.messageList, first, 0, 0);
		ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
		dialog.getSaveButton().performClick();
		// After the delete is confirmed, the list reloads with the one message left.
		TestApp.waitFor(() -> d.messageList.getCount() == 1);
		assertEquals("my reply", text(row(d, 0), R.id.msg_detail_item_right_content));
	}

	/** The SMS provider that keeps the last cursor it gave out. */
	public static class KeptCursor extends FakeSmsProvider {
		/**
		 * The cursor from the most recent query, so the test can check whether the app closed it.
		 */
		Cursor last;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			return last = super.query(uri, projection, selection, args, sort);
		}
	}

	@Test
	public void smsWatchClosesItsCursorWithNoTaskOnTop() {
		// Created after the provider from setUp under the same authority; the test relies on
		// queries reaching this instance.
		KeptCursor sms = Robolectric.buildContentProvider(KeptCursor.class).create("sms").get();
		sms.add(NUM, "new", 1, 4000);
		// An empty task list means the app has no task on top.
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList());
		// Fires the thread-ID change that the app observes, which makes the app query the SMS
		// provider.
		RuntimeEnvironment.getApplication().getContentResolver().notifyChange(Uri.parse("content://mms-sms/threadID"), null);
		shadowOf(Looper.getMainLooper()).idle();
		// With no task on top, the cursor that query returned must already be closed.
		assertTrue(sms.last.isClosed());
	}

	@Test
	public void emptyTextGetsTheAppsMessage() {
		SmsDetail d = open("1");
		d.sendView.getChildAt(1).performClick();
		assertEquals("请输入短信内容", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		// No message is stored when the text is empty.
		assertEquals(2, d.messageList.getCount());
	}

	@Test
	public void threadWithoutNumberNeitherSendsNorMatchesResults() {
		// No message has thread 9, so the screen has no phone number to send to.
		SmsDetail d = open("9");
		// Clears the last send first, so the null check below proves this tap sent nothing.
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		d.sendView.getEditText().setText("hello");
		d.sendView.getChildAt(1).performClick();
		assertEquals("手机号码不能为空", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
		// Hands a result event straight to the screen; the test passes as long as this returns
		// without throwing.
		d.onEventMainThread(java.util.Arrays.asList(NUM, "1", "0"));
	}
}
