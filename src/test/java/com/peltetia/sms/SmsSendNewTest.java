/*
 * Tests the new-message screen, SmsSendNew. setUp stores contacts Alice and Bob, where Bob has two
 * numbers, plus a sent message to Alice's number with a +86 prefix and a message received from
 * 10086. The tests cover the grid of recent recipients, sending, which stores the message, hands
 * it to SmsManager and opens the conversation, picking a contact and one of its numbers, and the
 * checks for a missing number or text.
 */
package com.peltetia.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.peltetia.TestApp;
import com.peltetia.bean.MsgBean;
import com.peltetia.contact.FakeContactsProvider;

import org.YiDont.peltetia.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager.TextSmsParams;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SmsSendNewTest {

	FakeSmsProvider sms;
	/**
	 * Bob's contact id, used to build the contact URI that the picker result returns.
	 */
	long bob;

	@Before
	public void setUp() {
		sms = FakeSmsProvider.install();
		FakeContactsProvider contacts = FakeContactsProvider.install();
		contacts.add("Alice", null, "13800000001");
		bob = contacts.add("Bob", null, "13900000002", "13700000003");
		// Gets thread 1; the 10086 message gets thread 2.
		sms.add("+8613800000001", "sent before", 2, 1000);
		sms.add("10086", "received", 1, 2000);
	}

	static SmsSendNew open(Intent i) {
		// setClass points any given intent at SmsSendNew, whatever extras it carries.
		return Robolectric.buildActivity(SmsSendNew.class, i.setClass(RuntimeEnvironment.getApplication(), SmsSendNew.class))
				.setup().get();
	}

	static Cursor outbox() {
		// Reads the rows with type 6, the rows these tests expect a send to store.
		return RuntimeEnvironment.getApplication().getContentResolver().query(Uri.parse("content://sms"),
				new String[] { "address", "body", "thread_id" }, "type=6", null, null);
	}

	@Test
	public void newMessageFromRecentRecipientIsStoredSentAndOpensConversation() {
		SmsSendNew s = open(new Intent());
		// The grid and its adapter are filled asynchronously, so the test waits for both.
		TestApp.waitFor(() -> s.contactGrid != null && s.contactGrid.getAdapter() != null);
		GridView grid = s.contactGrid;
		assertEquals(1, grid.getAdapter().getCount());// only threads with a sent message
		// Builds the item view straight from the adapter, with no layout pass needed.
		View item = grid.getAdapter().getView(0, null, grid);
		assertEquals("+8613800000001", ((TextView) item.findViewById(R.id.sms_send_newest_item_text)).getText().toString());
		item.findViewById(R.id.sms_send_newest_item_layout).performClick();
		assertEquals("13800000001", s.phoneEdit.getText().toString());// +86 stripped

		// a text over 70 characters would go through SmsManager.divideMessage, which has no SMS service under Robolectric
		String text = "hello from the new message screen";
		s.sendView.getEditText().setText(text);
		s.sendView.getChildAt(1).performClick();
		Cursor c = outbox();
		assertTrue(c.moveToFirst());
		// The +86-stripped number does not match the earlier "+8613800000001" row, so the fake
		// provider gives it a new thread: two threads exist, so 2+1 = 3.
		assertEquals("13800000001", c.getString(0));
		assertEquals(text, c.getString(1));
		String thread = c.getString(2);
		c.close();
		TextSmsParams last = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("13800000001", last.getDestinationAddress());
		assertEquals(text, last.getText());
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SmsDetail.class.getName(), next.getComponent().getClassName());
		// The conversation opens for the thread the provider assigned to the stored message.
		assertEquals(thread, next.getStringExtra("thread_id"));
		assertTrue(s.isFinishing());
	}

	@Test
	public void pickAContactAndOneOfItsNumbers() {
		MsgBean fromDial = new MsgBean();
		// A number handed over in a MsgBean is put into the edit as given, spaces included.
		fromDial.setPhone("138 0000 0001");
		SmsSendNew s = open(new Intent().putExtra("msgBean", fromDial));
		assertEquals("138 0000 0001", s.phoneEdit.getText().toString());
		s.findViewById(R.id.send_msg_addcontact).performClick();
		Intent pick = shadowOf(s).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Returns Bob's contact URI as the picker's result, which makes the screen show a popup of
		// his numbers.
		shadowOf(s).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, bob)));
		View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("Bob", ((TextView) content.findViewById(R.id.base_list_pop_title)).getText().toString());
		ListView numbers = (ListView) content.findViewById(R.id.base_list_pop_listview);
		assertEquals(2, numbers.getAdapter().getCount());
		// Position 1 is Bob's second number.
		numbers.performItemClick(null, 1, 1);
		assertEquals("13700000003", s.phoneEdit.getText().toString());
	}

	@Test
	public void sendWithoutNumberOrTextGetsTheAppsMessage() throws Exception {
		SmsSendNew s = open(new Intent());
		s.sendView.getEditText().setText("hi");
		s.sendView.getChildAt(1).performClick();
		// With text but no number, the number check rejects the send.
		assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
		Thread.sleep(1600);// the send button ignores taps closer than 1.5 s
		s.phoneEdit.setText("13800000001");
		s.sendView.getEditText().setText("");
		// With a number but empty text, the text check rejects the send.
		s.sendView.getChildAt(1).performClick();
		assertEquals("请输入短信内容", ShadowToast.getTextOfLatestToast());
		Cursor c = outbox();
		// Neither rejected attempt stored a row.
		assertEquals(0, c.getCount());
		c.close();
	}
}
