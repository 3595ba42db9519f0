/*
 * Drives ContactFragment against a FakeContactsProvider filled in setUp and checks the list order
 * and letter headers, the side-bar jump, name search, long-press delete, the title menu's
 * new-contact action and the empty state. Each test opens the fragment through ContactTestHost and
 * waits for the asynchronous loads with TestApp.waitFor; only the empty-provider search uses a
 * fixed sleep.
 */
package com.peltetia.contact;

import static com.peltetia.contact.ContactTestHost.layout;
import static com.peltetia.contact.ContactTestHost.row;
import static com.peltetia.contact.ContactTestHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.peltetia.TestApp;
import com.peltetia.view.ConfirmDialog;

import org.YiDont.peltetia.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ContactFragmentTest {

	/**
	 * Twenty-three names already in alphabetical order from B to Z; with Alice at position 0, each
	 * name's list position is its index here plus one.
	 */
	static final String[] NAMES = { "Bob", "Dan", "Eve", "Finn", "Gus", "Hal", "Ivy", "Jon", "Kim", "Lee", "Max", "Ned", "Olga",
			"Pat", "Quin", "Ray", "Sam", "Tom", "Uma", "Vic", "Walt", "Yan", "Zoe" };
	FakeContactsProvider contacts;

	@Before
	public void setUp() {
		contacts = FakeContactsProvider.install();
		contacts.add("Alice", "Friends", "13800000001", "13900000002");
		for (int i = 0; i < NAMES.length; i++)
			contacts.add(NAMES[i], null, "1370000" + (1000 + i));
		// Carl's contacts-view row has has_phone_number 0, which is why the expected row count is
		// 1 + NAMES.length.
		contacts.add("Carl", null);// no number: not listed
	}

	@Test
	public void listSortedWithLetterHeadersSearchAndLetterJump() {
		ContactFragment f = ContactTestHost.open();
		ListView list = f.contactListView;
		assertEquals(1 + NAMES.length, list.getCount());
		assertEquals("Alice", text(row(list, 0), R.id.contact_fragment_listview_item_phoneName));
		assertEquals("A", text(row(list, 0), R.id.contact_listview_item_tag_text));
		assertEquals("Bob", text(row(list, 1), R.id.contact_fragment_listview_item_phoneName));
		assertEquals("B", text(row(list, 1), R.id.contact_listview_item_tag_text));

		// the side bar's "T" jumps to Tom
		layout(f.getView(), 480, 800);
		// The touch lands at 19.5/27 of the bar's height, the middle of the twentieth of 27 equal
		// slices, which the test expects to map to the letter T.
		f.sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10,
				f.sideBar.getHeight() * (19.5f / 27), 0));
		assertEquals("T", text(f.getView(), R.id.contact_fragment_field_show));
		// A 300-pixel list shows only part of the 24 rows, so the visible range proves the jump
		// scrolled; Tom is position 18, his index 17 in NAMES plus one for Alice.
		layout(list, 480, 300);
		int tom = 18;
		assertTrue(list.getFirstVisiblePosition() > 10 && list.getLastVisiblePosition() >= tom);
		assertEquals("Tom", text(list.getChildAt(tom - list.getFirstVisiblePosition()), R.id.contact_fragment_listview_item_phoneName));

		// typing filters by name
		((android.widget.EditText) f.getView().findViewById(R.id.contact_fragment_filter_search)).setText("li");
		// Filtering is asynchronous; only Alice's name contains "li", so the count drops to one.
		TestApp.waitFor(() -> list.getCount() == 1);
		assertEquals("Alice", text(row(list, 0), R.id.contact_fragment_listview_item_phoneName));
		assertEquals(View.INVISIBLE, f.sideBar.getVisibility());
	}

	@Test
	public void longPressDeletesTheContact() {
		ContactFragment f = ContactTestHost.open();
		ListView list = f.contactListView;
		// Position 1 is Bob; confirming the dialog deletes him, leaving 23 rows with Dan moved up
		// to position 1.
		list.getOnItemLongClickListener().onItemLongClick(list, row(list, 1), 1, 0);
		((ConfirmDialog) ShadowDialog.getLatestDialog()).getSaveButton().performClick();
		TestApp.waitFor(() -> list.getCount() == NAMES.length);
		assertEquals("Dan", text(row(list, 1), R.id.contact_fragment_listview_item_phoneName));
	}

	@Test
	public void titleMenuOpensANewContact() {
		ContactFragment f = ContactTestHost.open();
		f.getView().findViewById(R.id.main_tab_title_img).performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView items = (ListView) menu.getContentView().findViewById(R.id.pop_main_title_listview);
		items.performItemClick(null, 0, 0);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ContactEdit.class.getName(), next.getComponent().getClassName());
		assertEquals("is_new", next.getStringExtra("contact_edit"));
	}

	@Test
	public void emptyProviderShowsNoContactsAndSearchStillWorks() throws Exception {
		// A fresh install replaces the provider filled in setUp, so the fragment opens on an empty
		// contacts authority.
		FakeContactsProvider.install();
		ContactFragment f = ContactTestHost.openEmpty();
		assertEquals(View.VISIBLE, f.noContactImage.getVisibility());
		assertEquals(View.GONE, f.loadingBar.getVisibility());
		assertEquals(View.GONE, f.noPermsView.getVisibility());
		// The search runs off the main thread; the sleep gives it time, and idling the main looper
		// then delivers its result before the check.
		f.queryContacts(13, "x");
		Thread.sleep(300);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, f.noContactImage.getVisibility());
	}
}
