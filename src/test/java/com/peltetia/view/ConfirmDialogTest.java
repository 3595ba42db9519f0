/*
 * Checks that ConfirmDialog shows its title, content and both buttons, closes from its top close
 * view, and shows its checkbox only when checkbox text is set.
 */
package com.peltetia.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.YiDont.peltetia.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogTest {

	@Test
	public void showsTextsBothButtonsAndClosesFromTheTop() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		ConfirmDialog dialog = new ConfirmDialog(activity, R.style.dialog2);
		dialog.setTitleText("提示");
		dialog.setContentText("确定删除？");
		dialog.setSaveText("确定");
		dialog.setCancelText("取消");
		dialog.show();
		assertEquals("提示", ((TextView) dialog.findViewById(R.id.mydialog2_title)).getText().toString());
		// The content only needs to begin with the text that was set.
		assertTrue(((TextView) dialog.findViewById(R.id.mydialog2_content)).getText().toString().startsWith("确定删除？"));
		assertTrue(dialog.getSaveButton().isShown());
		assertTrue(dialog.getCancelButton().isShown());
		assertEquals("确定", dialog.getSaveButton().getText().toString());
		// no checkbox text: no checkbox
		assertEquals(View.GONE, dialog.getCheckBox().getVisibility());
		// The top close view dismisses the dialog as well as the buttons do.
		dialog.findViewById(R.id.dialog_top_close).performClick();
		assertFalse(dialog.isShowing());

		ConfirmDialog withCheck = new ConfirmDialog(activity, R.style.dialog2);
		withCheck.setCheckBoxText("不再提示");
		withCheck.show();
		// Setting checkbox text before show makes the checkbox visible.
		assertEquals(View.VISIBLE, withCheck.getCheckBox().getVisibility());
	}
}
