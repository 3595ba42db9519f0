/*
 * Tests the discover tab against the server started by TestApp.server(), reading the links of the
 * served page and feeding them to the WebViewClient as taps. From those links it follows the
 * screens they open: app details with download, pause, resume, install and open, the image
 * gallery, the atlas and joke pagers, share, recharge and other pages, and the JavaScript bridge.
 * Download state lives both on disk under PathConstants.APP_DOWNLOAD_DIR and in the "downstate"
 * store, so setUp deletes the files of apps 7 and 8, and tests that need a paused download write
 * both themselves.
 */
package com.peltetia.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltetia.TestApp;
import com.peltetia.db.DownloadStateStore;
import com.peltetia.recharge.ReChargeActivity;
import com.peltetia.utils.AppPreferences;
import com.peltetia.utils.CommonUtils;
import com.peltetia.utils.PathConstants;
import com.peltetia.utils.ServerUrls;
import com.peltetia.view.GalleryViewPager;
import com.peltetia.view.ImageGallery;
import com.peltetia.webutils.JsOnClick;
import com.peltetia.webutils.WebViewActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.YiDont.peltetia.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;
import server.DiscoverActs;

/** The discover tab (DiscoverFragment in a host activity) and the screens its page's links open. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverFragmentTest {
	private static final String PHONE = "13800138000";
	private Application app;
	private FragmentActivity host;
	private DiscoverFragment fragment;
	private WebView web;

	@Before
	public void setUp() {
		TestApp.server();
		app = RuntimeEnvironment.getApplication();
		AppPreferences prefs = new AppPreferences(app, "system");
		prefs.setSign("s1");
		prefs.setLogPhone(PHONE);
		// The page URL is the discover base URL with the sign appended, the same value the first
		// test expects as the first loaded URL.
		prefs.setDiscoverUrl(ServerUrls.getDiscoverUrl() + "s1");
		prefs.setWidth(480);
		prefs.setHeight(800);
		// Ample free space by default; the download-state test lowers it to check the no-room
		// case.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		// Files of apps 7 and 8 left by earlier tests would change the download button's starting
		// state.
		for (String name : new String[] { "7.apk", "7.apk.tmp", "8.apk", "8.apk.tmp" }) {
			new File(PathConstants.APP_DOWNLOAD_DIR + name).delete();
		}
		host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		fragment = new DiscoverFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		// The inner WebView is the one whose shadow records loads and holds the WebViewClient and
		// the JavaScript interface.
		web = fragment.webView.getWebView();
	}

	/** The hrefs of the discover page as the server serves it. */
	private List<String> links() {
		// Fetches the page anew on each call and collects every double-quoted href in page order.
		Matcher m = Pattern.compile("href=\"([^\"]+)\"").matcher(CommonUtils.httpGet(fragment.homeUrl));
		List<String> links = new ArrayList<String>();
		while (m.find()) {
			links.add(m.group(1));
		}
		return links;
	}

	private String link(String act) {
		for (String link : links()) {
			// The trailing & keeps an act name from matching a longer one that starts with it, and
			// requires the act to be followed by another parameter.
			if (link.contains("act=" + act + "&")) {
				return link;
			}
		}
		// Fails the test when the page has no link for that act.
		throw new AssertionError("no link " + act);
	}

	/** Taps a link of the page: the app's WebViewClient gets it; returns the activity it starts. */
	private Intent tap(String url) {
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
		// Returns null when the link started nothing.
		return shadowOf(host).getNextStartedActivity();
	}

	private AppDetails details(Intent intent) {
		final AppDetails d = Robolectric.buildActivity(AppDetails.class, intent).setup().get();
		// The name text is filled once the details arrive, so it marks the end of loading.
		TestApp.waitFor(() -> d.nameText.getText().length() > 0);
		return d;
	}

	private AppDetails details(String aid) {
		return details(new Intent(app, AppDetails.class).putExtra("aid", aid));
	}

	private String label(AppDetails d) {
		// This text view is the download button's label, which names the button's current action.
		return ((TextView) d.findViewById(R.id.itemdes_textView5)).getText().toString();
	}

	private Intent waitStarted(final android.app.Activity a) {
		// Peeking first leaves the intent in place until it exists, since the activity is started
		// only once the download has finished.
		TestApp.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void pageLoadsRefreshesAndFollowsItsLinks() {
		String home = ServerUrls.getDiscoverUrl() + "s1";
		assertEquals(home, shadowOf(web).getLastLoadedUrl());
		assertEquals("上网", ((TextView) host.findViewById(R.id.main_tab_title_text)).getText().toString());
		// Blanking the page first proves that the title image's click loads the home URL again.
		web.loadUrl("about:blank");
		host.findViewById(R.id.main_tab_title_img).performClick();
		assertEquals(home, shadowOf(web).getLastLoadedUrl());

		web.loadUrl("about:blank");
		String foreign = null;
		for (String link : links()) {
			if (!link.startsWith("e://")) {
				foreign = link;
			}
		}
		// A false return lets the WebView load the link itself: nothing is started and no load is
		// recorded, so the last URL stays about:blank.
		assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, foreign));
		assertNull(shadowOf(host).getNextStartedActivity());
		assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link("act_appdetail")));
	}

	@Test
	public void discoverScreenTakesItsLinksAndOnlyBackLeaves() {
		DiscoveryWebView screen = Robolectric.buildActivity(DiscoveryWebView.class).setup().get();
		// DiscoveryWebView handles the same links with its own WebViewClient.
		assertTrue(shadowOf(screen.webView).getWebViewClient().shouldOverrideUrlLoading(screen.webView, link("act_appdetail")));
		assertEquals(AppDetails.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// A key other than back neither finishes the screen nor starts anything.
		screen.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(screen.isFinishing());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void appDetailsShowDownloadPauseResumeInstallAndGallery() throws Exception {
		Intent open = tap(link("act_appdetail"));
		// The act_appdetail link on the page carries app 7.
		assertEquals("7", open.getStringExtra("aid"));
		AppDetails d = details(open);
		assertEquals("免费WiFi", d.headText.getText().toString());
		assertEquals("2.0M", d.sizeText.getText().toString());
		assertEquals(4.5f, d.ratingBar.getRating(), 0.01);
		assertTrue(d.description.getText().toString().startsWith("一键连接"));
		// the layout's maxLines, which the view ellipsizes at
		assertEquals(6, d.description.getMaxLines());
		assertTrue(AppServer.last("GET_file") != null);

		LinearLayout shots = (LinearLayout) d.findViewById(R.id.horizontalLinear);
		assertEquals(2, shots.getChildCount());
		// Tapping the second screenshot opens the gallery on that picture, index 1 of 2.
		shots.getChildAt(1).performClick();
		Intent gallery = shadowOf(d).getNextStartedActivity();
		assertEquals(ImageGallery.class.getName(), gallery.getComponent().getClassName());
		ImageGallery g = Robolectric.buildActivity(ImageGallery.class, gallery).setup().get();
		GalleryViewPager pager = (GalleryViewPager) g.findViewById(R.id.imagegallery);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());

		View button = d.findViewById(R.id.itemdes_linearlayout3);
		assertEquals("下载", label(d));
		// Each tap moves the button through its states: download starts (label 暂停), pause (继续),
		// then resume, which runs to the end and starts the package installer.
		button.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("暂停", label(d));
		button.performClick();
		assertEquals("继续", label(d));
		button.performClick();
		Intent install = waitStarted(d);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals(PathConstants.APP_DOWNLOAD_DIR + "7.apk", apk.getPath());
		// The saved file must be the whole APK the server sends, not a partial one.
		assertEquals(DiscoverActs.APK_SIZE, apk.length());
		assertEquals(100, d.progressBar.getProgress());
		// The details screen finishes once it hands the APK to the installer.
		assertTrue(d.isFinishing());
	}

	@Test
	public void downloadStatesNewPausedDoneInstalled() throws Exception {
		// new, with no room on the card: the tap starts nothing
		AppDetails fresh = details("8");
		assertEquals("下载", label(fresh));
		// Zero free and available blocks leave no room, so the tap starts nothing and the label
		// stays.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 0, 0);
		fresh.findViewById(R.id.itemdes_linearlayout3).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("下载", label(fresh));
		// Full space is restored so the later downloads can run.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);

		// paused in an earlier visit: the partial file and the progress kept in "downstate"
		File tmp = new File(PathConstants.APP_DOWNLOAD_DIR + "7.apk.tmp");
		tmp.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(tmp);
		// The first 1000 bytes of app 7's APK, together with progress 40 in the store, make up a
		// download paused in an earlier visit; the finished file must equal the full APK.
		out.write(Arrays.copyOf(DiscoverActs.apk("7"), 1000));
		out.close();
		DownloadStateStore store = new DownloadStateStore(app, "downstate");
		DownloadStateStore.saveProgress(store, 7, 40);
		store.close();
		AppDetails paused = details("7");
		assertEquals("继续", label(paused));
		assertEquals(40, paused.progressBar.getProgress());
		paused.findViewById(R.id.itemdes_linearlayout3).performClick();
		Intent install = waitStarted(paused);
		File apk = new File(PathConstants.APP_DOWNLOAD_DIR + "7.apk");
		assertEquals(apk.getPath(), install.getData().getPath());
		assertTrue(Arrays.equals(DiscoverActs.apk("7"), java.nio.file.Files.readAllBytes(apk.toPath())));

		// With 7.apk complete and no package installed, the button offers install and opens the
		// installer.
		AppDetails done = details("7");
		assertEquals("安装", label(done));
		done.findViewById(R.id.itemdes_linearlayout3).performClick();
		assertEquals(Intent.ACTION_VIEW, shadowOf(done).getNextStartedActivity().getAction());

		// Registering the package and a launcher activity for it marks app 7 as installed.
		PackageInfo wifi = new PackageInfo();
		wifi.packageName = "org.YiDont.soft.wifi";
		shadowOf(app.getPackageManager()).installPackage(wifi);
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = wifi.packageName;
		launcher.activityInfo.name = wifi.packageName + ".Main";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER).setPackage(wifi.packageName), launcher);
		AppDetails installed = details("7");
		assertEquals("打开", label(installed));
		// Once the app is installed, the downloaded APK is removed.
		assertFalse(apk.exists());
		installed.findViewById(R.id.itemdes_linearlayout3).performClick();
		// The open action starts the package's launcher activity.
		assertEquals(wifi.packageName, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
	}

	@Test
	public void pausedDownloadWhoseAddressIsGoneSaysSo() throws Exception {
		// An empty partial file with progress 10 marks app 8 as paused.
		new File(PathConstants.APP_DOWNLOAD_DIR).mkdirs();
		new FileOutputStream(PathConstants.APP_DOWNLOAD_DIR + "8.apk.tmp").close();
		DownloadStateStore store = new DownloadStateStore(app, "downstate");
		DownloadStateStore.saveProgress(store, 8, 10);
		store.close();
		// The server is told app 8's download address is gone, so resuming fails with a toast and
		// the button stays on resume.
		DiscoverActs.gone.add("8");
		AppDetails paused = details("8");
		paused.findViewById(R.id.itemdes_linearlayout3).performClick();
		TestApp.waitFor(() -> "没有数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("继续", label(paused));
		// gone is static server state, so it is cleared for the other tests.
		DiscoverActs.gone.clear();
	}

	@Test
	public void atlasAndJokesPageThroughSets() {
		// The atlas link opens ViewPagerUtils on a first set of three images; next loads a
		// two-image set and shows the previous button, which goes back.
		final ViewPagerUtils atlas = Robolectric.buildActivity(ViewPagerUtils.class, tap(link("act_atlas"))).setup().get();
		TestApp.waitFor(() -> "春天".equals(atlas.titleView.getText().toString()));
		assertEquals(3, atlas.viewPager.getAdapter().getCount());
		assertEquals("下一图集", atlas.nextButton.getText().toString());
		assertEquals(View.INVISIBLE, atlas.previousButton.getVisibility());
		atlas.nextButton.performClick();
		TestApp.waitFor(() -> "夏天".equals(atlas.titleView.getText().toString()));
		assertEquals(2, atlas.viewPager.getAdapter().getCount());
		assertEquals(View.VISIBLE, atlas.previousButton.getVisibility());
		atlas.previousButton.performClick();
		TestApp.waitFor(() -> "春天".equals(atlas.titleView.getText().toString()));

		final ViewPagerUtils jokes = Robolectric.buildActivity(ViewPagerUtils.class, tap(link("act_jokes"))).setup().get();
		TestApp.waitFor(() -> "笑话一".equals(jokes.titleView.getText().toString()));
		assertEquals("下一张", jokes.nextButton.getText().toString());
		jokes.nextButton.performClick();
		TestApp.waitFor(() -> "笑话二".equals(jokes.titleView.getText().toString()));
		// On the last joke the next button hides.
		assertEquals(View.INVISIBLE, jokes.nextButton.getVisibility());
	}

	@Test
	public void shareRechargeAndOtherPageLinks() {
		Intent share = tap(link("act_share"));
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		// The chooser wraps the SEND intent, whose text carries the app's package name as the
		// PacketName parameter.
		Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("?PacketName=" + app.getPackageName()));

		assertEquals(ReChargeActivity.class.getName(), tap(link("act_recharge")).getComponent().getClassName());

		Intent other = tap(link("act_actionother"));
		assertEquals(WebViewActivity.class.getName(), other.getComponent().getClassName());
		// The other-page URL is the discover URL with its "?sign=" part replaced by "?act=active".
		assertEquals(ServerUrls.getDiscoverUrl().replace("?sign=", "?act=active"), other.getStringExtra("url"));
	}

	@Test
	public void jsBridgeAnswersLoginPhoneAndImei() {
		// The permission is granted and the telephony shadow's device id set, so the bridge has an
		// IMEI to return.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("867530900000001");
		// The bridge is the object the web view exposes to JavaScript as jsObj.
		JsOnClick js = (JsOnClick) shadowOf(web).getJavascriptInterface("jsObj");
		assertEquals(PHONE, js.getLogPhone());
		assertEquals("867530900000001", js.getPhoneImei());
	}

	@Test
	public void detailsOfAnUnknownAppShowTheError() {
		TestApp.topActivity(AppDetails.class);
		AppDetails d = Robolectric.buildActivity(AppDetails.class, new Intent(app, AppDetails.class).putExtra("aid", "99")).setup().get();
		TestApp.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// App 99 is unknown to the server, so only the error toast appears and the name stays
		// empty.
		assertEquals("获取数据失败!", ShadowToast.getTextOfLatestToast());
		assertEquals(0, d.nameText.getText().length());
	}
}
