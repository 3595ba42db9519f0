/*
 * Tests the call detail screen and its two history row adapters. The first test opens PhoneInfoCur
 * for a number with no history and checks the title, the single number row with its region text,
 * the no-call-history view and the confirm dialog. The second reuses one row view across bindings
 * in DialInfoAdapter and PhoneInfoCurAdar, checking that the number and type views are shown again
 * after a blank entry hid them.
 */
package com.peltetia.phoneinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.Intent;
import android.database.MatrixCursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltetia.TestApp;
import com.peltetia.bean.DialBean;
import com.peltetia.dial.TestProviders;
import com.peltetia.view.ConfirmDialog;

import java.util.Arrays;

import org.YiDont.peltetia.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PhoneInfoCurTest {

	@Test
	public void strangerWithoutHistoryShowsNumberAndAsksBeforeCalling() {
		// TestProviders are installed so the history query runs against test providers.
		TestProviders.install();
		DialBean bean = new DialBean();
		bean.setPhoneName("陌生号码");
		bean.setPhoneNum("075583765566");
		bean.setLtime(System.currentTimeMillis());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneInfoCur.class).putExtra("PhoneInfo", bean);
		PhoneInfoCur info = Robolectric.buildActivity(PhoneInfoCur.class, intent).setup().get();

		// The title shows the number, not the name set on the bean.
		assertEquals("075583765566", ((TextView) info.findViewById(R.id.phoneinfo_activity_name)).getText().toString());
		ViewGroup numbers = (ViewGroup) info.findViewById(R.id.phoneinfo_activity_item);
		assertEquals(1, numbers.getChildCount());
		View row = numbers.getChildAt(0);
		assertEquals("075583765566", ((TextView) row.findViewById(R.id.phoneinfo_item_lianxifangshi)).getText().toString());
		assertEquals("广东深圳", ((TextView) row.findViewById(R.id.phoneinfo_item_guishudi)).getText().toString());
		View noDial = info.findViewById(R.id.phoneinfo_activity_no_dial);
		// The no-call view only appears after background loading, so the test waits for it.
		TestApp.waitFor(() -> noDial.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, info.findViewById(R.id.phoneinfo_activity_listview).getVisibility());

		row.findViewById(R.id.phoneinfo_item_layout).performClick();
		ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
		// The dialog's save button must close it.
		dialog.getSaveButton().performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void recycledHistoryRowShowsNumberAndIconAgain() {
		Context ctx = RuntimeEnvironment.getApplication();
		DialBean blank = new DialBean();
		DialBean call = new DialBean();
		call.setPhoneNum("13800138000");
		call.setType(1);
		DialInfoAdapter adapter = new DialInfoAdapter(ctx, Arrays.asList(blank, blank, call));
		// Rows 0 and 1 are blank beans; row 2 is a real call bound into the recycled view from
		// them, so it must show its number and type views again.
		View row = adapter.getView(2, adapter.getView(1, adapter.getView(0, null, null), null), null);
		assertShown(row);

		PhoneInfoCurAdar cur = new PhoneInfoCurAdar(ctx, null, true);
		MatrixCursor c = new MatrixCursor(new String[] { "_id", "date", "number", "type" });
		// The first cursor row has an empty number and the second a real one; both are bound into
		// the same view.
		c.addRow(new Object[] { 1, "0", "", "0" });
		c.addRow(new Object[] { 2, "0", "13800138000", "1" });
		c.moveToFirst();
		row = cur.newView(ctx, c, null);
		cur.bindView(row, ctx, c);
		c.moveToNext();
		cur.bindView(row, ctx, c);
		assertShown(row);
	}

	private static void assertShown(View row) {
		assertEquals(View.VISIBLE, row.findViewById(R.id.phoneinfo_listview_item_lianxifangshi).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.phoneinfo_listview_item_type).getVisibility());
	}
}
