/*
 * Tests the ContactEdit screen end to end under Robolectric. Fake contacts and media providers are
 * installed before each test, and the editor is opened the way the detail screen's edit button
 * opens it. Each case drives the editor's dialogs and popups, saves, and reads the result back
 * through ContactDataManager and the detail screen's refresh. The cases cover number, group,
 * ringtone, photo and name edits, a contact with no numbers, a contact deleted mid-edit, a
 * provider refusing the batch, new contacts from the title menu and from a dialed number with the
 * T9 cache following them, and the back key's confirmation.
 */
package com.peltetia.contact;

import static com.peltetia.contact.ContactTestHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.peltetia.TestApp;
import com.peltetia.bean.PhoneBean;
import com.peltetia.data.db.ContactDataManager;
import com.peltetia.view.ConfirmDialog;

import org.YiDont.peltetia.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactEditTest {

	/**
	 * Replaced in setUp, so each test starts with an empty provider.
	 */
	FakeContactsProvider contacts;
	ContactDataManager data;

	@Before
	public void setUp() {
		contacts = FakeContactsProvider.install();
		data = ContactDataManager.getInstance(RuntimeEnvironment.getApplication());
		FakeMediaProvider.install();
		// Registers a one-second audio entry for both media URIs, so ShadowMediaPlayer can load
		// the ringtones the editor plays instead of failing on an unknown data source.
		for (String u : new String[] { "content://media/external/audio/media/1", "content://media/internal/audio/media/1" })
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(u)),
					new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/** Opens the editor the way the detail screen's edit button does. */
	static ContactEdit editFromDetail(ContactDetail d) {
		d.timeStamp = 0;// the button ignores taps within a second of the last one
		d.findViewById(R.id.top_right).performClick();
		// The detail screen starts the editor for a result; building the editor from that very
		// intent gives it the same extras the app would pass.
		Intent i = shadowOf(d).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(ContactEdit.class, i).setup().get();
	}

	static ContactEdit open(Intent i) {
		// Tests pass intents carrying only extras, so the target class is set here.
		return Robolectric.buildActivity(ContactEdit.class, i.setClass(RuntimeEnvironment.getApplication(), ContactEdit.class))
				.setup().get();
	}

	static void click(ContactEdit e, View v) {
		e.lastTime = 0;// the editor ignores taps within a second of the last one
		v.performClick();
	}

	static void rename(ContactEdit e, String name) {
		click(e, e.nameView);
		ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
		dialog.getEditText().setText(name);
		dialog.getSaveButton().performClick();
	}

	static EditText numberRow(ContactEdit e, int index) {
		// Each child of phoneContainer is one number row, and the editor shows one blank row after
		// the existing numbers: with three numbers, index 3 is the blank row.
		return (EditText) e.phoneContainer.getChildAt(index).findViewById(R.id.contact_phone_number_edit);
	}

	static void save(ContactEdit e) {
		click(e, e.findViewById(R.id.top_right));
		// Saving completes asynchronously, so the main looper is run until the editor finishes.
		TestApp.waitFor(e::isFinishing);
	}

	static List<String> numbers(ContactDataManager data, long id) {
		List<String> n = new ArrayList<String>();
		for (PhoneBean p : data.getPhoneList(String.valueOf(id)))
			n.add(p.getPhoneNum());
		return n;
	}

	@Test
	public void editSaveBranches() {
		long id = contacts.add("Alice", "Friends", "13800000001", "13900000002", "13700000003");
		contacts.insert(ContactsContract.Groups.CONTENT_URI, new ContentValues());// an untitled group before "Work"
		ContactDetail d = ContactDetailTest.open(id);

		// numbers: edit the first and add one; group: create "Work" and pick it; ringtone "Bell"; a new photo
		ContactEdit e = editFromDetail(d);
		numberRow(e, 0).setText("13500000009");
		numberRow(e, 3).setText("13600000004");
		// The row with id 8001 opens groupPopup, and the row with id 8002 opens ringtonePopup, as
		// the next steps use them.
		click(e, e.otherContainer.findViewById(8001));
		ListView groups = (ListView) e.groupPopup.getContentView().findViewById(R.id.contact_group_listview);
		groups.performItemClick(groups.getAdapter().getView(1, null, groups), 1, 1);// "新建群组"
		ConfirmDialog newGroup = (ConfirmDialog) ShadowDialog.getLatestDialog();
		newGroup.getEditText().setText("Work");
		newGroup.getSaveButton().performClick();
		groups.performItemClick(groups.getAdapter().getView(1, null, groups), 1, 1);// pick "Work"
		e.groupPopup.getContentView().findViewById(R.id.contact_detail_group_ok).performClick();
		click(e, e.otherContainer.findViewById(8002));
		ListView rings = (ListView) e.ringtonePopup.getContentView().findViewById(R.id.contact_group_listview);
		rings.setItemChecked(1, true);// the first ringtone after "默认铃声"
		e.ringtonePopup.getContentView().findViewById(R.id.contact_detail_group_ok).performClick();
		assertEquals("Bell", text(e.otherContainer.findViewById(8002), R.id.item_text));
		// Calls the photo callback directly with an 8 × 8 bitmap instead of going through a camera
		// or gallery pick.
		new ContactPhotoCallback(e).onBitmapReady(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		save(e);
		// The edited first number keeps its place and the number typed into the blank row comes
		// last.
		assertEquals(List.of("13500000009", "13900000002", "13700000003", "13600000004"), numbers(data, id));
		// The new group is added after the existing one, and the two are joined by a comma.
		assertEquals("Friends,Work", data.getGroupName(String.valueOf(id)));
		String photo = data.getPhotoUri(String.valueOf(id));
		assertNotNull(photo);
		// Any result, a cancelled one included, makes the detail screen reread the contact, so it
		// shows the saved numbers, group and ringtone.
		d.onActivityResult(0, Activity.RESULT_CANCELED, null);
		assertEquals(4, ((LinearLayout) ((LinearLayout) d.findViewById(R.id.contact_layout1)).getChildAt(1)).getChildCount());
		assertEquals("Friends,Work", d.groupText.getText().toString());
		assertEquals("Bell", d.ringText.getText().toString());

		// rename and remove the middle number; a cancelled photo pick keeps the photo
		e = editFromDetail(d);
		rename(e, "Alicia");
		// The delete control of the row at index 1 removes the middle number, 13900000002.
		click(e, e.phoneContainer.getChildAt(1).findViewById(R.id.contact_phone_number_des));
		// A cancelled result, standing for an abandoned photo pick, leaves the photo as it was, as
		// the check below shows.
		e.onActivityResult(0, Activity.RESULT_CANCELED, null);
		save(e);
		assertEquals(List.of("13500000009", "13700000003", "13600000004"), numbers(data, id));
		assertEquals("Alicia", data.getDisplayName(String.valueOf(id)));
		assertEquals(photo, data.getPhotoUri(String.valueOf(id)));
		d.onActivityResult(0, Activity.RESULT_CANCELED, null);
		assertEquals("Alicia", text(d.getWindow().getDecorView(), R.id.contact_user_name_new));
	}

	/** A contacts provider that refuses every batch. */
	public static class RefusingProvider extends FakeContactsProvider {
		@Override
		public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> ops) throws OperationApplicationException {
			throw new OperationApplicationException("refused");
		}
	}

	@Test
	public void editWithoutNumbersOrRowsAndRefusedSave() {
		// a contact with no number gets one and a new name
		long id = contacts.add("Bob", null);
		ContactEdit e = editFromDetail(ContactDetailTest.open(id));
		rename(e, "Bobby");
		numberRow(e, 0).setText("13500000009");
		save(e);
		assertEquals(List.of("13500000009"), numbers(data, id));
		assertEquals("Bobby", data.getDisplayName(String.valueOf(id)));

		// a contact removed while its editor is open saves nothing
		e = editFromDetail(ContactDetailTest.open(id));
		// Removes the raw contact while its editor is open; the save that follows leaves the
		// number list empty.
		contacts.delete(ContactsContract.RawContacts.CONTENT_URI, "_id=?", new String[] { String.valueOf(id) });
		numberRow(e, 0).setText("13600000004");
		save(e);
		assertEquals(List.of(), numbers(data, id));

		// a refused batch is reported and the editor stays
		id = Robolectric.buildContentProvider(RefusingProvider.class).create(ContactsContract.AUTHORITY).get().add("Carol", null, "13800000001");
		ContactEdit r = editFromDetail(ContactDetailTest.open(id));
		numberRow(r, 0).setText("13600000004");
		click(r, r.findViewById(R.id.top_right));
		// The failure shows as the toast "保存失败", which arrives only after the asynchronous save,
		// so the test waits for it.
		TestApp.waitFor(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!r.isFinishing());
	}

	@Test
	public void newContactFromTitleMenuAndFromDialNumber() throws Exception {
		// the dial tab's T9 index, loaded by a search before the contacts tab was ever opened
		TestApp.clearInstance(ContactCache.class);
		ContactCache cache = ContactCache.getInstance(RuntimeEnvironment.getApplication());
		ContactEdit e = open(new Intent().putExtra("contact_edit", "is_new"));
		// A new contact starts with exactly one blank number row.
		assertEquals(1, e.phoneContainer.getChildCount());
		rename(e, "Neo");
		numberRow(e, 0).setText("13100000001");
		save(e);

		PhoneBean dialed = new PhoneBean();
		dialed.setPhoneNum("13200000002");
		dialed.setPhoneType(2);
		// The contact_phones extra fills the first row with the dialed number.
		e = open(new Intent().putExtra("contact_edit", "is_new").putExtra("contact_phones", dialed));
		assertEquals("13200000002", numberRow(e, 0).getText().toString());
		rename(e, "Trin");
		save(e);
		// it follows the saves and finds the new contact by the keys of its name (N-E-O = 6-3-6)
		TestApp.waitFor(() -> cache.t9Map.containsKey("13100000001") && cache.t9Map.containsKey("13200000002"));
		assertTrue(cache.t9Map.get("13100000001").equals("636"));

		ContactFragment f = ContactTestHost.open();
		// The contacts tab lists both new contacts, with Neo in the first row.
		assertEquals(2, f.contactListView.getCount());
		assertEquals("Neo", text(ContactTestHost.row(f.contactListView, 0), R.id.contact_fragment_listview_item_phoneName));
		// The second contact saved into the fresh provider has id 2.
		assertEquals(List.of("13200000002"), numbers(data, 2));
	}

	@Test
	public void leavingWithChangesAsksFirst() {
		long id = contacts.add("Alice", null, "13800000001");
		ContactEdit e = editFromDetail(ContactDetailTest.open(id));
		// Row 1 is the blank row after the single number; typing into it counts as a change.
		numberRow(e, 1).setText("13600000004");
		// With unsaved changes, back asks for confirmation instead of finishing.
		e.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(!e.isFinishing());
		ConfirmDialog ask = (ConfirmDialog) ShadowDialog.getLatestDialog();
		// The dialog's save button leaves without saving: the editor finishes and the stored
		// numbers are unchanged.
		ask.getSaveButton().performClick();
		assertTrue(e.isFinishing());
		assertEquals(List.of("13800000001"), numbers(data, id));

		e = editFromDetail(ContactDetailTest.open(id));
		// With no changes, back finishes at once and shows no dialog.
		e.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(e.isFinishing());
	}
}
