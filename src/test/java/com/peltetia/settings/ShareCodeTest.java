/*
 * Tests the invite-code screen against the local test server: the QR image, copying the code, the
 * help dialog, the share intent, and activating codes with the reward paid to both accounts.
 * Before each test the server is started and the share activity is set as the top activity.
 * openShare stores a logged-in phone and a user-info JSON in the "system" preferences, then builds
 * the activity and drains the main looper. The code, share text and share URL that the screen
 * shows all come from that JSON.
 */
package com.peltetia.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.peltetia.TestApp;
import com.peltetia.utils.AppPreferences;
import com.peltetia.utils.ServerUrls;
import com.peltetia.view.ConfirmDialog;

import org.YiDont.peltetia.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.LoginActs;
import server.PersonalActs;
import server.RechargeActs;

@RunWith(RobolectricTestRunner.class)
public class ShareCodeTest {
	/**
	 * The Robolectric application, used for preferences, intents and the clipboard service.
	 */
	Context app = RuntimeEnvironment.getApplication();

	@Before
	public void server() {
		// Runs before each test, so every test starts with a running server and ShareCodeActivity
		// as the top activity.
		TestApp.server();
		TestApp.topActivity(ShareCodeActivity.class);
	}

	/**
	 * Reads the text of the first item of the primary clip; this throws if nothing has been copied
	 * yet.
	 */
	String clipboard() {
		return ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
	}

	ShareCodeActivity openShare(String phone) {
		AppPreferences system = new AppPreferences(app, "system");
		system.setLogPhone(phone);
		// The values AB12CD, 30分钟 and the share URL seeded here are the ones the assertions in
		// qrCopyHelpAndShare look for.
		system.setUserInfoJson("{\"phone\":\"" + phone + "\",\"sharecode\":\"AB12CD\",\"sharetext\":\"30分钟\",\"shareurl\":\"http://127.0.0.1/s/AB12CD\"}");
		ShareCodeActivity share = Robolectric.buildActivity(ShareCodeActivity.class, new Intent(app, ShareCodeActivity.class)).setup().get();
		// Runs the work the activity posted during setup, so the views are filled before the
		// caller asserts on them.
		shadowOf(Looper.getMainLooper()).idle();
		return share;
	}

	@Test
	public void qrCopyHelpAndShare() throws Exception {
		ShareCodeActivity share = openShare("13900000020");
		Bitmap qr = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.qr_code_img)).getDrawable()).getBitmap();
		// Copies the bitmap into ARGB ints, the input format RGBLuminanceSource takes.
		int[] px = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		// PURE_BARCODE tells ZXing the image holds only an unrotated QR code with no surroundings,
		// so no locating pass is needed.
		String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px))),
				java.util.Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
		// The QR code holds the call URL from ServerUrls, not the shareurl from the user info.
		assertEquals(ServerUrls.getCallUrl(), text);
		assertEquals("您的邀请码为：AB12CD", ((TextView) share.findViewById(R.id.share_code_show)).getText().toString());
		share.findViewById(R.id.share_code_copy).performClick();
		assertEquals("AB12CD", clipboard());
		assertEquals("已复制邀请码", ShadowToast.getTextOfLatestToast());
		share.findViewById(R.id.share_code_help).performClick();
		ConfirmDialog help = (ConfirmDialog) ShadowDialog.getLatestDialog();
		assertTrue(help.isShowing());
		// The help text is built around the sharetext value "30分钟" from the seeded JSON.
		assertTrue(((TextView) help.findViewById(R.id.mydialog2_content)).getText().toString().contains("可得30分钟哦"));
		help.getSaveButton().performClick();
		assertFalse(help.isShowing());
		share.findViewById(R.id.top_right).performClick();
		// The share button starts a chooser, and the real ACTION_SEND intent travels inside it as
		// EXTRA_INTENT.
		Intent chooser = shadowOf(share).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		String sent = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(sent, sent.contains("http://127.0.0.1/s/AB12CD") && sent.endsWith("好友邀请码：AB12CD"));
	}

	@Test
	public void activateFriendsCode() throws Exception {
		// Registers both accounts on the test server with a password.
		LoginActs.users.put("13900000021", "abc123");
		LoginActs.users.put("13900000022", "abc123");
		// Index 1 is read again after activation without reading the wallet again, so the test
		// expects the server to update these arrays in place.
		int[] mine = RechargeActs.wallet("13900000021"), friends = RechargeActs.wallet("13900000022");
		int before = mine[1], friendBefore = friends[1];
		ShareCodeActivity share = openShare("13900000021");
		TextView submit = (TextView) share.findViewById(R.id.share_code_submit);
		TextView code = (TextView) share.findViewById(R.id.share_code_edit);
		submit.performClick();
		// An empty field is rejected on the spot with a toast, before any request is sent.
		assertEquals("邀请码不能为空！", ShadowToast.getTextOfLatestToast());
		// a code that is no account's, then one's own code
		code.setText("FRIEND1");
		// Each later submit follows the previous one by more than half a second.
		Thread.sleep(550);
		submit.performClick();
		// The server reply arrives asynchronously, so the test polls for the toast instead of
		// checking it once.
		TestApp.waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
		code.setText(PersonalActs.shareCode("13900000021"));
		Thread.sleep(550);
		submit.performClick();
		// Entering one's own code is refused with the generic failure message.
		TestApp.waitFor(() -> "操作失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
		// the friend's code: both accounts get the reward
		code.setText(PersonalActs.shareCode("13900000022"));
		Thread.sleep(550);
		submit.performClick();
		TestApp.waitFor(() -> "激活成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(before + PersonalActs.SHARE_REWARD, mine[1]);
		assertEquals(friendBefore + PersonalActs.SHARE_REWARD, friends[1]);
		boolean gold = false;
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
			gold |= "org.yidont.gold_action".equals(i.getAction()) && i.getIntExtra("ref", 0) == 3332;
		assertTrue(gold);
		// a second code: this account has used its one chance
		Thread.sleep(550);
		// The field still holds the friend's code, so this submit tries to activate again.
		submit.performClick();
		TestApp.waitFor(() -> "操作失败，您已激活过邀请码".equals(ShadowToast.getTextOfLatestToast()));
		// After the refusal the submit view can still be tapped.
		assertTrue(submit.isClickable());
	}
}
