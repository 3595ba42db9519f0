/*
 * Tests the personal tab (MainTabActivity tab 3) and the screens it starts, against acts on
 * AppServer seeded in setUp. openTab builds the main screen and returns the tab's fragment.
 * waitForProfile blocks until the phone, gold and minutes from setUp's wallet are shown. row
 * drives the settings list and collects the intent a click starts. Together they cover the
 * logged-out and logged-in states, the portrait download, the pick-crop-upload flow for the
 * avatar, the crop frame and EXIF handling, and each menu row's target.
 */
package com.peltetia.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.peltetia.TestApp;
import com.peltetia.login.MainLoginActivity;
import com.peltetia.main.MainTabActivity;
import com.peltetia.main.RealTabHost;
import com.peltetia.recharge.ExchangeActivity;
import com.peltetia.recharge.ReChargeActivity;
import com.peltetia.settings.AboutActivity;
import com.peltetia.settings.ShareCodeActivity;
import com.peltetia.utils.AppPreferences;
import com.peltetia.utils.PathConstants;
import com.peltetia.utils.PhoneUtils;
import com.peltetia.view.CropActivity;
import com.peltetia.webutils.WebViewActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.YiDont.peltetia.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obsaza.soft.wifi.UnUnited;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import server.AppServer;
import server.LoginActs;
import server.PersonalActs;
import server.RechargeActs;

/** The personal tab (MainTabActivity's tab 3) and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = { RealTabHost.class, RealTabHost.Spec.class })
public class PersonalFragmentTest {

	// The account every test logs in as; setUp registers it with LoginActs and gives it a wallet.
	private static final String PHONE = "13912345678";

	private Application app;
	private AppPreferences prefs;
	private MainTabActivity main;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		TestApp.server();
		LoginActs.users.put(PHONE, "secret");
		// Slot 0 is gold (120) and slot 1 is minutes (30); waitForProfile waits for exactly these
		// numbers.
		RechargeActs.wallet(PHONE)[0] = 120;
		RechargeActs.wallet(PHONE)[1] = 30;
		// No portrait at the start, so only the tests that add or upload one see it.
		PersonalActs.portraits.remove(PHONE);
		prefs = new AppPreferences(app, "system");
		prefs.setSign("sign-1");
		// The main screen is marked as the top activity before any test builds it.
		TestApp.topActivity(MainTabActivity.class);
	}

	private PersonalFragment openTab() {
		main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		((TabHost) main.findViewById(R.id.main_tabhost)).setCurrentTab(3);
		// Idling commits the tab switch's fragment transaction, so findFragmentByTag can find the
		// fragment.
		shadowOf(Looper.getMainLooper()).idle();
		// Fragments are tagged with the tab texts, so the personal tab's fragment is found under
		// main_tab_texts[3].
		String tag = main.getResources().getStringArray(R.array.main_tab_texts)[3];
		return (PersonalFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
	}

	private static String text(TextView view) {
		return view.getText().toString();
	}

	/** The profile of the logged-in account, as the server sent it, is on the tab. */
	private void waitForProfile(PersonalFragment tab) {
		// Waits for the phone first, then for gold "120" and minutes "30", which arrive from the
		// server.
		TestApp.waitFor(() -> PHONE.equals(text(tab.phoneText)));
		View head = tab.rootView;
		TestApp.waitFor(() -> "120".equals(text((TextView) head.findViewById(R.id.personal_gold)))
				&& "30".equals(text((TextView) head.findViewById(R.id.personal_duration))));
	}

	@Test
	public void notLoggedInOpensLoginThenShowsTheProfile() {
		PersonalFragment tab = openTab();
		// When logged out, the phone line shows the login prompt text, and both it and the gold
		// row open the login screen.
		assertEquals(app.getString(R.string.personal_login_text), text(tab.phoneText));
		tab.phoneText.performClick();
		Intent login = shadowOf(main).getNextStartedActivity();
		assertEquals(MainLoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("login", login.getStringExtra("tag"));
		tab.rootView.findViewById(R.id.profile_layout_gold).performClick();
		assertEquals(MainLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// what the login screen does on success
		prefs.setLogPhone(PHONE);
		// The gold_action broadcast with ref 3332 makes the tab reload; the reload must request
		// personalinfo for the log phone.
		app.sendBroadcast(new Intent("org.yidont.gold_action").putExtra("ref", 3332));
		waitForProfile(tab);
		assertEquals(PHONE, AppServer.last("personalinfo").get("logphone"));
	}

	@Test
	public void profileShowsPhoneGoldMinutesAndPortrait() throws Exception {
		// A 60x60 solid-colour PNG is used as the portrait; its centre pixel (30, 30) must show
		// the same colour once downloaded.
		Bitmap picture = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
		picture.eraseColor(0xff2e7d32);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		picture.compress(Bitmap.CompressFormat.PNG, 100, png);
		PersonalActs.portraits.put(PHONE, png.toByteArray());
		prefs.setLogPhone(PHONE);
		PersonalFragment tab = openTab();
		waitForProfile(tab);
		// The downloaded file must be exactly as long as the PNG bytes the server holds.
		TestApp.waitFor(() -> new File(PathConstants.PHOTO_FILE).length() == png.size());
		TestApp.waitFor(() -> "100%".equals(text(tab.recentText)));
		TestApp.waitFor(() -> tab.photoView.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) tab.photoView.getDrawable()).getBitmap().getPixel(30, 30) == 0xff2e7d32);
	}

	@Test
	public void avatarIsPickedCroppedUploadedAndShown() throws Exception {
		prefs.setLogPhone(PHONE);
		PersonalFragment tab = openTab();
		waitForProfile(tab);
		// Photo click, then popup, then "select photo" must start an ACTION_GET_CONTENT request
		// for a result.
		tab.photoView.performClick();
		assertTrue(tab.photoPopup.isShowing());
		tab.photoPopup.getContentView().findViewById(R.id.select_photo_text).performClick();
		ShadowActivity.IntentForResult gallery = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());

		File picked = new File(app.getCacheDir(), "picked.png");
		Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xff1e88e5);
		FileOutputStream out = new FileOutputStream(picked);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// Feeding back a 400x300 image file must lead on to CropActivity.
		shadowOf(main).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

		ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(CropActivity.class.getName(), crop.intent.getComponent().getClassName());
		CropActivity cropScreen = Robolectric.buildActivity(CropActivity.class, crop.intent).setup().get();
		// Save is clicked only after the image is laid out and the crop overlay has its one
		// region.
		TestApp.waitFor(() -> cropScreen.findViewById(R.id.image).getWidth() > 0 && cropOverlayReady(cropScreen));
		cropScreen.findViewById(R.id.save).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropScreen).getResultIntent());

		TestApp.waitFor(() -> PersonalActs.portraits.containsKey(PHONE));
		Bitmap stored = BitmapFactory.decodeByteArray(PersonalActs.portraits.get(PHONE), 0,
				PersonalActs.portraits.get(PHONE).length);
		// The uploaded portrait must be 300x300, whatever the picked size.
		assertEquals(300, stored.getWidth());
		assertEquals(300, stored.getHeight());
		// The upload must raise minutes in the wallet from 30 to 40, and the tab must then show
		// "40".
		assertEquals(40, RechargeActs.wallet(PHONE)[1]);
		TestApp.waitFor(() -> "40".equals(text((TextView) tab.rootView.findViewById(R.id.personal_duration))));
		Bitmap shown = ((BitmapDrawable) tab.photoView.getDrawable()).getBitmap();
		int pixel = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
		// Compares the blue, green and red bytes (shifts 0, 8, 16) of the centre pixel within 8
		// each; alpha is not checked. For 0xff1e88e5 these are 229, 136 and 30.
		for (int shift = 0; shift < 24; shift += 8) {
			assertEquals((0xff1e88e5 >> shift) & 0xff, (pixel >> shift) & 0xff, 8);
		}
	}

	/** A 4:3 frame asked for on a wide, short photo stays inside it; an EXIF turn is followed. */
	@Test
	public void cropFrameFitsAndExifTurnIsFollowed() throws Exception {
		File photo = new File(app.getCacheDir(), "wide.jpg");
		FileOutputStream out = new FileOutputStream(photo);
		// A 400x100 photo with a 4:3 frame asked for: the height of 100 limits the frame, and 100
		// * 4 / 3 gives a width of 133.
		Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		Intent intent = new Intent(app, CropActivity.class).putExtra("image_uri", Uri.fromFile(photo)).putExtra("topname", "设置图片");
		CropActivity crop = Robolectric.buildActivity(CropActivity.class, new Intent(intent).putExtra("aspectX", 4).putExtra("aspectY", 3)).setup().get();
		TestApp.waitFor(() -> cropOverlayReady(crop));
		crop.findViewById(R.id.save).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Bitmap saved = BitmapFactory.decodeFile(PathConstants.CROP_IMAGE_FILE);
		assertEquals(133, saved.getWidth());
		assertEquals(99, saved.getHeight());

		ExifInterface exif = new ExifInterface(photo.getPath());
		// With ROTATE_270 written into the EXIF data, the shown bitmap is turned from 400x100 to
		// 100x400.
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_270));
		exif.saveAttributes();
		CropActivity turned = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
		TestApp.waitFor(() -> cropOverlayReady(turned));
		Bitmap shown = ((BitmapDrawable) ((android.widget.ImageView) turned.findViewById(R.id.image)).getDrawable()).getBitmap();
		assertEquals(100, shown.getWidth());
		assertEquals(400, shown.getHeight());
	}

	private static boolean cropOverlayReady(CropActivity crop) {
		// Exactly one crop region means the crop overlay has been set up.
		return ((com.peltetia.view.CropImageView) crop.findViewById(R.id.image)).cropRegions.size() == 1;
	}

	/** Clicks menu row n and returns the screen it starts (null: none). */
	private Intent row(PersonalFragment tab, int n) {
		ListView list = (ListView) tab.rootView.findViewById(R.id.personal_listview);
		// Measuring and laying out at 480x3000 makes every row exist as a child view before it is
		// clicked.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 3000);
		// The list adapter wraps SettingsAdapter inside a HeaderViewListAdapter; child n + 1 is
		// menu row n, as the header takes child 0.
		SettingsAdapter adapter = (SettingsAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// Resetting lastClickTime stops consecutive row clicks in one test from being ignored.
		adapter.lastClickTime = 0;
		list.getChildAt(n + 1).findViewById(R.id.layout_item_layout).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		// A row may start its screen from the application rather than from the activity, so both
		// are checked.
		return started != null ? started : shadowOf(app).getNextStartedActivity();
	}

	private static String screen(Intent intent) {
		return intent.getComponent().getClassName();
	}

	@Test
	public void menuRowsOpenTheirScreens() {
		PersonalFragment tab = openTab();
		// When logged out, rows 0 to 3 and row 5 start nothing, while rows 4 and 6 open UnUnited
		// and AboutActivity.
		assertNull(row(tab, 0));
		assertNull(row(tab, 1));
		assertNull(row(tab, 2));
		assertNull(row(tab, 3));
		assertNull(row(tab, 5));
		assertEquals(UnUnited.class.getName(), screen(row(tab, 4)));
		assertEquals(AboutActivity.class.getName(), screen(row(tab, 6)));

		prefs.setLogPhone(PHONE);
		app.sendBroadcast(new Intent("org.yidont.gold_action").putExtra("ref", 3332));
		waitForProfile(tab);
		Intent wallet = row(tab, 0);
		assertEquals(WebViewActivity.class.getName(), screen(wallet));
		// The wallet page URL must carry the logged-in phone.
		assertTrue(wallet.getStringExtra("url").contains("wallet.html?phone=" + PHONE));
		assertEquals(ReChargeActivity.class.getName(), screen(row(tab, 1)));
		assertEquals(ExchangeActivity.class.getName(), screen(row(tab, 2)));
		Intent share = row(tab, 3);
		assertEquals(WebViewActivity.class.getName(), screen(share));
		assertTrue(share.getStringExtra("url").endsWith("/Share/index.html"));
		assertEquals(ShareCodeActivity.class.getName(), screen(row(tab, 5)));
		assertNotNull(row(tab, 4));
		// the main app installed without a launcher activity, or not installed at all: nothing opens
		PackageInfo pkg = new PackageInfo();
		// A package with only a name has no launcher activity, so row 3 then starts nothing.
		pkg.packageName = "org.YiDont";
		shadowOf(app.getPackageManager()).installPackage(pkg);
		assertNull(row(tab, 3));
		PhoneUtils.launchApp(main, "org.YiDont.none");
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
