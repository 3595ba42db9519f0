/*
 * Checks that the title popup menu lists two rows, that row 0 opens ContactEdit with
 * "contact_edit" set to "is_new" and closes the menu, and that row 1 opens SmsSendNew.
 */
package com.peltetia.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.peltetia.contact.ContactEdit;
import com.peltetia.sms.SmsSendNew;

import org.YiDont.peltetia.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TitlePopupMenuTest {

	@Test
	public void rowsOpenNewContactAndNewSms() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		// The test inflates the menu content itself so it can reach the list inside it.
		View content = LayoutInflater.from(activity).inflate(R.layout.pop_main_title, null, false);
		TitlePopupMenu menu = new TitlePopupMenu(activity, content);
		View anchor = new View(activity);
		// The anchor is put in the activity's content before show.
		activity.setContentView(anchor);
		menu.show(anchor);
		ListView list = (ListView) content.findViewById(R.id.pop_main_title_listview);
		assertEquals(2, list.getAdapter().getCount());

		list.performItemClick(null, 0, 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ContactEdit.class.getName(), intent.getComponent().getClassName());
		assertEquals("is_new", intent.getStringExtra("contact_edit"));
		// A row click starts the activity and also dismisses the menu.
		assertFalse(menu.isShowing());

		// Shown again because the first click closed it.
		menu.show(anchor);
		list.performItemClick(null, 1, 1);
		assertEquals(SmsSendNew.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
