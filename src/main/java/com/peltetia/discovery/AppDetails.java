/*
 * Shows one app's details from the server and drives its download, install and open button.
 * onCreate binds the views and starts a fetch for the "aid" passed in the intent. showDetails is a
 * static entry point for classes in the same package. It fills the views, works out the download
 * state from the files in the download folder and the installed packages, and wires up the button
 * and screenshot gallery. downloadState, progress and apkFileName are shared by showDetails,
 * startDownload, onBackPressed and onDestroy, and updateButtonState turns the state number into
 * the button's icon and label.
 */
package com.peltetia.discovery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltetia.base.BaseActivity;
import com.peltetia.db.DownloadStateStore;
import com.peltetia.utils.AppPreferences;
import com.peltetia.utils.PathConstants;
import com.peltetia.utils.ServerUrls;
import com.peltetia.utils.ToastUtil;
import com.peltetia.view.EllipsizingTextView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;

import java.io.File;

import org.YiDont.peltetia.R;
import org.json.JSONException;
import org.json.JSONObject;

public class AppDetails extends BaseActivity {

	RelativeLayout loadingLayout;

	Context context;

	TextView headText;

	BitmapUtils iconLoader;

	HttpHandler downloadHandler;

	BitmapUtils imageLoader;

	private TextView statusText;

	String mimeType = "application/vnd.android.package-archive";

	LinearLayout itemLayout;

	private ImageView statusIcon;

	private LinearLayout backLayout;

	String apkUrl;

	LinearLayout downloadLayout;

	ProgressBar progressBar;

	RelativeLayout loadingView;

	DownloadStateStore dbHelper;

	/**
	 * -1 means no download progress is known; onDestroy saves progress only after it has moved off
	 * this value.
	 */
	int progress = -1;

	TextView countText;

	RatingBar ratingBar;

	/**
	 * Placeholder name until showDetails replaces it with the app id plus ".apk", so id 57 gives
	 * "57.apk". startDownload writes to this name, so showDetails must run first.
	 */
	String apkFileName = "ExampleWiFi.apk";

	TextView nameText;

	HorizontalScrollView scrollView;

	EllipsizingTextView description;

	ImageView appImage;

	/**
	 * Button state used by updateButtonState: 0 shows download, 1 pause, 2 install, 3 continue and
	 * 4 open.
	 */
	int downloadState = 0;

	LinearLayout imageContainer;

	TextView sizeText;

	String appId;

	/**
	 * One HttpUtils instance serves every startDownload call on this screen.
	 */
	private HttpUtils httpUtils = new HttpUtils();
	
	Runnable updateTask = new ApkUrlFetcher(this);
	
	@SuppressLint("HandlerLeak")
	Handler handler = new DetailsHandler(this);
	
	String pendingPath;

	AppPreferences sysConfig;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appdetails);
		dbHelper = new DownloadStateStore(this, "downstate");
		dbHelper.getReadableDatabase();
		context = getBaseContext();
		sysConfig = new AppPreferences(context, "system");
		backLayout = (LinearLayout) findViewById(R.id.onback_linearlayout);
		backLayout.setOnClickListener(new CloseClickListener(this));

		imageLoader = new BitmapUtils(context);
		imageLoader.configDefaultLoadingImage(R.drawable.soft_img_moren_jiazai);
		imageLoader
				.configDefaultLoadFailedImage(R.drawable.soft_img_moren_jiazai);

		iconLoader = new BitmapUtils(context);
		iconLoader
				.configDefaultLoadingImage(R.drawable.yy_index_app_default_bg);
		iconLoader
				.configDefaultLoadFailedImage(R.drawable.yy_index_app_default_bg);
		imageContainer = (LinearLayout) findViewById(R.id.horizontalLinear);
		itemLayout = (LinearLayout) findViewById(R.id.itemdes_linearlayout3);
		downloadLayout = (LinearLayout) findViewById(R.id.soft_linearlayout3);
		headText = (TextView) findViewById(R.id.suggestionfeedback_head_text);
		nameText = (TextView) findViewById(R.id.software_app_name);
		countText = (TextView) findViewById(R.id.software_app_count);
		sizeText = (TextView) findViewById(R.id.software_app_size);
		statusText = (TextView) findViewById(R.id.itemdes_textView5);
		appImage = (ImageView) findViewById(R.id.software_app_pic);
		statusIcon = (ImageView) findViewById(R.id.itemdes_imageview5_status);
		description = (EllipsizingTextView) findViewById(R.id.software_app_jianjie);
		loadingLayout = (RelativeLayout) findViewById(R.id.software_app_jiazai_meitu);
		loadingLayout.setVisibility(View.GONE);
		loadingView = (RelativeLayout) findViewById(R.id.software_app_jiazai);
		// The loading view stays visible and the screenshot strip stays hidden until showDetails
		// swaps them.
		loadingView.setVisibility(View.VISIBLE);
		ratingBar = (RatingBar) findViewById(R.id.software_app_ratingbar);
		progressBar = (ProgressBar) findViewById(R.id.itemdes_progressBar1);
		scrollView = (HorizontalScrollView) findViewById(R.id.software_app_scroll);
		scrollView.setVisibility(View.GONE);
		String id = this.getIntent().getStringExtra("aid");
		// The id is appended as-is, so a missing "aid" extra is concatenated as the text "null".
		String url = ServerUrls.getOneInfoUrl() + "&aid=" + id;
		// Fetching starts here; onCreate itself puts no app data into the views.
		new DetailsFetchThread(this, url).start();
	}

	/** 供同包类检查存储空间，context 未被使用 */
	static boolean hasEnoughSpace(AppDetails details, String apkSize, Context context) {
		return details.checkStorage(apkSize);
	}
	
	/**
	 * Converts free external storage to whole megabytes and compares it with the size string. For
	 * example, 500000 free blocks of 4096 bytes give 2048000000 bytes, /1024 = 2000000 KB, /1024 =
	 * 1953 MB, so "12.5M" passes.
	 */
	private boolean checkStorage(String apkSize) {
		boolean result = false;
		File path = Environment.getExternalStorageDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		// availableBlocks is a long, so the product is computed in long and large volumes do not
		// overflow int.
		availableBlocks = availableBlocks * blockSize/1024;
		availableBlocks /= 1024;
		double sizeMb = 0;
		try {
			// Takes the text before the first "M", so "12.5M" parses as 12.5. A size with no "M",
			// an empty string or null throws, the exception is swallowed, and sizeMb stays 0,
			// which passes whenever at least 1 MB is free.
			sizeMb = Double	.valueOf(apkSize.substring(0, apkSize.indexOf("M")));
		} catch (Exception e) {
			
		}
		// The comparison is strict and the free figure is truncated to whole MB, so 12 MB free
		// fails for a "12.0M" app.
		if (availableBlocks > sizeMb) {
			result = true;
		}else{
			getApplicationContext();
			ToastUtil.doNothing();
		}
		return result;
	}

	/** 根据服务器返回的数据显示应用详情 */
	static void showDetails(AppDetails details, JSONObject object) {
		// Every key is read with getString or getDouble, so one missing or mistyped field throws
		// JSONException. The catch at the end then skips every later step, including the button
		// listener and the gallery.
		try {
			details.nameText.setText(object.getString("apk_name").toString());
			details.headText.setText(object.getString("apk_name").toString());
			details.countText.setText(object.getString("apk_count").toString());
			details.description.setText(object.getString("apk_body").toString());
			details.iconLoader.display(details.appImage, object.getString("apk_ico").toString());
			details.ratingBar.setRating((float) object.getDouble("apk_rank"));
			String size = object.getString("apk_size");
			details.sizeText.setText(size);
			details.countText.setText(object.getString("apk_count"));
			// Creates the download folder up front so the file checks and downloads below have a
			// directory.
			File dir = new File(PathConstants.APP_DOWNLOAD_DIR);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			String downloadUrl = object.getString("apk_downloadlink").toString();
			String id = object.getString("apk_id").toString();
			// apk_id names both the finished file "<id>.apk" and the partial file "<id>.apk.tmp"
			// checked below.
			details.apkFileName = id + ".apk";
			// 已下载完成的安装包
			File apkFile = new File(PathConstants.APP_DOWNLOAD_DIR + details.apkFileName);
			// A finished package is checked before any partial file, and state 2 shows install.
			if (apkFile.exists() && apkFile.getName().endsWith(".apk")) {
				details.downloadState = 2;
				details.updateButtonState(2);
			} else {
				// 未下载完成的临时文件
				File tmpFile = new File(PathConstants.APP_DOWNLOAD_DIR + details.apkFileName + ".tmp");
				if (tmpFile.exists() && tmpFile.getName().endsWith(".tmp")) {
					// apk_id is parsed as an int here; a non-numeric id throws
					// NumberFormatException, which the JSONException catch does not handle.
					if (DownloadStateStore.hasRecord(details.dbHelper, Integer.parseInt(id))) {
						// Saved progress is restored only when the store has a record for this id;
						// otherwise the bar keeps its value and progress stays -1.
						details.progress = DownloadStateStore.getProgress(details.dbHelper, id);
						details.progressBar.setProgress(details.progress);
					}
					// A partial file gives state 3 (continue) even without a saved record.
					details.downloadState = 3;
					details.updateButtonState(3);
				} else {
					details.downloadState = 0;
					details.updateButtonState(0);
				}
			}
			String packageName = object.getString("apk_packet").toString();
			PackageManager packageManager = details.context.getPackageManager();
			try {
				// 已安装时显示“打开”，并删除安装包
				PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 1);
				if (packageInfo != null && packageInfo.packageName != null) {
					details.downloadState = 4;
					details.updateButtonState(4);
					File installedApk = new File(PathConstants.APP_DOWNLOAD_DIR + details.apkFileName);
					if (installedApk.exists()) {
						installedApk.delete();
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			// The listener captures the id, link, size and package name read above; each
			// showDetails call replaces it.
			details.itemLayout.setOnClickListener(new DownloadActionListener(details, id, downloadUrl, size, packageName));
			String[] images = object.getString("apk_img").toString().split(",");
			if (images.length > 0) {
				details.scrollView.setVisibility(View.VISIBLE);
				details.loadingView.setVisibility(View.GONE);
				details.loadingLayout.setVisibility(View.GONE);
			} else {
				details.scrollView.setVisibility(View.GONE);
				details.loadingView.setVisibility(View.GONE);
				details.loadingLayout.setVisibility(View.VISIBLE);
			}
			// Clearing first stops a repeated call from appending a second set of screenshots.
			details.imageContainer.removeAllViews();
			for (int i = 0; i < images.length; i++) {
				ImageView imageView = new ImageView(details.context);
				details.imageLoader.display(imageView, images[i]);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				// Each screenshot is 9/20 of the stored width by half the stored height, so
				// 1080x1920 gives 486x960 pixels.
				imageView.setLayoutParams(new LinearLayout.LayoutParams(
						details.sysConfig.getWidth() * 9 / 20,
						details.sysConfig.getHeight() / 2));
				imageView.setPadding(5, 0, 5, 0);
				// Each listener receives the full URL list and its own index i.
				imageView.setOnClickListener(new GalleryClickListener(details, 800, images, i));
				details.imageContainer.addView(imageView);
			}
			return;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// super runs first and finishes the screen. A running download is then cancelled and,
		// unless the file was complete (state 2), the state is set to 3 so it shows continue.
		super.onBackPressed();
		if (downloadHandler != null) {
			downloadHandler.cancel();
		if (downloadState != 2) {
			downloadState = 3;
			updateButtonState(3);
		}
	 }
	}

	/** 供同包类更新按钮状态 */
	static void showButtonState(AppDetails details, int downloadState) {
		details.updateButtonState(downloadState);
	}
	
	private void updateButtonState(int downloadState) {
		// States outside 0 to 4 leave the button unchanged; the download layout is hidden only for
		// 1 and 3.
		switch (downloadState) {
		case 4:
			downloadLayout.setVisibility(View.VISIBLE);
			statusIcon.setImageResource(R.drawable.yy_button_status_open1);
			statusText.setText("打开");
			break;
		case 0:
			downloadLayout.setVisibility(View.VISIBLE);
			statusIcon.setImageResource(R.drawable.yy_button_status_down1);
			statusText.setText("下载");
			break;
		case 1:
			downloadLayout.setVisibility(View.INVISIBLE);
			statusIcon.setImageResource(R.drawable.yy_button_status_stop1);
			statusText.setText("暂停");
			break;
		case 3:
			downloadLayout.setVisibility(View.INVISIBLE);
			statusIcon.setImageResource(R.drawable.yy_button_status_continue1);
			statusText.setText("继续");
			break;
		case 2:
			downloadLayout.setVisibility(View.VISIBLE);
			statusIcon.setImageResource(R.drawable.yy_button_status_install1);
			statusText.setText("安装");
			break;
	    }
	  }
	
	/**
	 * 开始下载
	 * @param url
	 */
	public final void startDownload(String url){
		// The button switches to pause before the request is made. The returned handler is kept so
		// onBackPressed and onDestroy can cancel it.
		downloadState = 1;
		updateButtonState(1);
		// The target is the download folder plus apkFileName, so the file matches the names
		// showDetails checks.
		downloadHandler = httpUtils.download(url,
				PathConstants.APP_DOWNLOAD_DIR + apkFileName, true, false,
				new DownloadCallback(this));
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Progress is written only when it has moved off -1, appId is set and a record already
		// exists; no new record is created here. appId must be numeric or parseInt throws.
		if (progress != -1 && !TextUtils.isEmpty(appId)) {
			if (DownloadStateStore.hasRecord(this.dbHelper,
					Integer.parseInt(appId))) {
				DownloadStateStore.saveProgress(this.dbHelper,
						Integer.parseInt(appId), progress);
			}
		}
		// Cancels any running download when the screen is destroyed.
		if (downloadHandler != null) {
			downloadHandler.cancel();
		}
	}
}
