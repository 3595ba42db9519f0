/*
 * Drives the ContactDetail screen under Robolectric for one contact in a FakeContactsProvider. It
 * checks the name, group, default ringtone and one row per number. It then checks what each row's
 * buttons hand on: SMS opens SmsSendNew with that row's number, and call goes to login until a
 * login phone and call style are set, then to the dialer. A confirmed long press puts the
 * contact's text on the clipboard. open is also used by ContactEditTest.
 */
package com.peltetia.contact;

import static com.peltetia.contact.ContactTestHost.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.peltetia.bean.MsgBean;
import com.peltetia.login.MainLoginActivity;
import com.peltetia.sms.SmsSendNew;
import com.peltetia.utils.AppPreferences;
import com.peltetia.view.ConfirmDialog;

import org.YiDont.peltetia.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ContactDetailTest {

	/**
	 * The id goes in as a string extra "contact_id"; setup runs the activity through create, start
	 * and resume, so the views are filled before the checks.
	 */
	static ContactDetail open(long contactId) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ContactDetail.class).putExtra("contact_id",
				String.valueOf(contactId));
		return Robolectric.buildActivity(ContactDetail.class, i).setup().get();
	}

	@Test
	public void detailShowsContactAndHandsNumbersToSmsAndCopies() {
		long id = FakeContactsProvider.install().add("Alice", "Friends", "13800000001", "13900000002");
		ContactDetail d = open(id);
		assertEquals("Alice", text(d.getWindow().getDecorView(), R.id.contact_user_name_new));
		assertEquals("Friends", d.groupText.getText().toString());
		assertEquals("默认铃声", d.ringText.getText().toString());
		// The second child of contact_layout1 holds the number rows, in the order the numbers were
		// added.
		LinearLayout numbers = (LinearLayout) ((LinearLayout) d.findViewById(R.id.contact_layout1)).getChildAt(1);
		assertEquals(2, numbers.getChildCount());
		View second = numbers.getChildAt(1);
		assertEquals("13900000002", text(second, R.id.contact_phone_number));

		// The second row's button sends that row's number, not the first one.
		second.findViewById(R.id.contact_phone_number_msg_send).performClick();
		Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SmsSendNew.class.getName(), sms.getComponent().getClassName());
		assertEquals("13900000002", ((MsgBean) sms.getSerializableExtra("msgBean")).getPhone());

		// call: not signed in goes to the login screen; signed in hands the number to the app's call path
		View call = numbers.getChildAt(0).findViewById(R.id.contact_phone_number_call_phone);
		call.performClick();
		assertEquals(MainLoginActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		// Setting the login phone in the "system" preferences is what makes the next tap count as
		// signed in.
		AppPreferences prefs = new AppPreferences(d, "system");
		prefs.setLogPhone("13000000000");
		prefs.setCallStyle("3");// the phone's own dialer
		call.performClick();
		// Lets work posted to the main looper run before the started activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The first row was tapped, so its number is dialed.
		assertEquals("tel:13800000001", dial.getDataString());

		d.findViewById(R.id.contact_send_item).performLongClick();
		((ConfirmDialog) ShadowDialog.getLatestDialog()).getSaveButton().performClick();
		ClipboardManager clip = (ClipboardManager) d.getSystemService(Context.CLIPBOARD_SERVICE);
		// The copied text is the name and two spaces, then each number after " | ".
		assertEquals("Alice  | 13800000001 | 13900000002", clip.getPrimaryClip().getItemAt(0).getText().toString());
	}
}
