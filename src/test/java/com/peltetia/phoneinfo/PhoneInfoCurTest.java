package com.peltetia.phoneinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltetia.TestApp;
import com.peltetia.bean.DialBean;
import com.peltetia.dial.TestProviders;
import com.peltetia.view.ConfirmDialog;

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
		TestProviders.install();
		DialBean bean = new DialBean();
		bean.setPhoneName("陌生号码");
		bean.setPhoneNum("075583765566");
		bean.setLtime(System.currentTimeMillis());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneInfoCur.class).putExtra("PhoneInfo", bean);
		PhoneInfoCur info = Robolectric.buildActivity(PhoneInfoCur.class, intent).setup().get();

		assertEquals("075583765566", ((TextView) info.findViewById(R.id.phoneinfo_activity_name)).getText().toString());
		ViewGroup numbers = (ViewGroup) info.findViewById(R.id.phoneinfo_activity_item);
		assertEquals(1, numbers.getChildCount());
		View row = numbers.getChildAt(0);
		assertEquals("075583765566", ((TextView) row.findViewById(R.id.phoneinfo_item_lianxifangshi)).getText().toString());
		assertEquals("广东深圳", ((TextView) row.findViewById(R.id.phoneinfo_item_guishudi)).getText().toString());
		View noDial = info.findViewById(R.id.phoneinfo_activity_no_dial);
		TestApp.waitFor(() -> noDial.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, info.findViewById(R.id.phoneinfo_activity_listview).getVisibility());

		row.findViewById(R.id.phoneinfo_item_layout).performClick();
		ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
		dialog.getSaveButton().performClick();
		assertFalse(dialog.isShowing());
	}
}
