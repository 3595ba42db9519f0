/*
 * Tests the feedback screen from one activity instance: the empty-text toast, the
 * remaining-character counter against its 200 limit, and a submit that finishes the screen and
 * stores text and contact with PersonalActs.
 */
package com.peltetia.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.peltetia.TestApp;
import com.peltetia.utils.AppPreferences;

import java.util.Arrays;

import org.YiDont.peltetia.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.PersonalActs;

/** The feedback screen: the character count, its 200 limit, the empty-text message and the request. */
@RunWith(RobolectricTestRunner.class)
public class SuggestionFeedbackTest {

	@Test
	public void countsSendsAndRefusesEmptyText() {
		TestApp.server();
		new AppPreferences(RuntimeEnvironment.getApplication(), "system").setSign("sign-1");
		SuggestionFeedback screen = Robolectric.buildActivity(SuggestionFeedback.class).setup().get();
		EditText text = (EditText) screen.findViewById(R.id.myset_suggestionback_editText1);
		TextView count = (TextView) screen.findViewById(R.id.suggest_num);
		TestApp.topActivity(SuggestionFeedback.class);

		screen.findViewById(R.id.sug_sub_linear).performClick();
		// Submitting with no text shows the expected toast instead of sending.
		assertEquals("请写上您的宝贵意见再提交。", ShadowToast.getTextOfLatestToast());

		text.setText("通话很清楚");
		// The counter shows what remains: 200 - 5 characters = "195".
		TestApp.waitFor(() -> "195".equals(count.getText().toString()));
		char[] tooLong = new char[230];
		Arrays.fill(tooLong, '好');
		text.setText(new String(tooLong));
		TestApp.waitFor(() -> "0".equals(count.getText().toString()));
		// 230 characters are cut to 200, so the counter reads "0".
		assertEquals(200, text.getText().length());

		text.setText("希望多送分钟");
		((EditText) screen.findViewById(R.id.myset_suggestionback_editText2)).setText("me@example.com");
		// Resetting lastSubmitTime lets this submit go through right after the earlier one.
		screen.lastSubmitTime = 0;
		int before = PersonalActs.feedback.size();
		screen.findViewById(R.id.sug_sub_linear).performClick();
		assertTrue(screen.isFinishing());
		TestApp.waitFor(() -> PersonalActs.feedback.size() == before + 1);
		// Each feedback entry holds the text at index 0 and the contact at index 1.
		assertEquals("希望多送分钟", PersonalActs.feedback.get(before)[0]);
		assertEquals("me@example.com", PersonalActs.feedback.get(before)[1]);
	}
}
