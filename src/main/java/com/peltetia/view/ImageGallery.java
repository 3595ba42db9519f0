/*
 * Full-screen image pager started by an Intent that carries image URLs, a start page, a counter
 * style and a disk cache directory. onCreate reads those extras and builds one ImageView per URL.
 * It then builds either a row of dots or a single "n/total" text. Finally it attaches an adapter
 * and a page-change listener, and both are given this activity.
 */
package com.peltetia.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltetia.utils.AppPreferences;
import com.peltetia.utils.BitmapUtilsCache;
import com.lidroid.xutils.BitmapUtils;

import org.YiDont.peltetia.R;

import java.util.ArrayList;
import java.util.List;

public class ImageGallery extends Activity {
	private Context context;

	private GalleryViewPager pager;

	private LinearLayout dotContainer;
	/**
	 * 获取是否是preference
	 */
	private AppPreferences settings;

	private String diskCacheDir;

	BitmapUtils bitmapUtils;

	String[] imageUrls;

	List<ImageView> imageViews = new ArrayList<ImageView>();

	List<View> dotViews = new ArrayList<View>();

	private int dotSize = 0;

	/**
	 * 是否使用数字显示，还是显示小点 0-小点 1-数字
	 */
	int counterStyle = 0;

	List<TextView> counterViews;

	int startItem = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imagegallery);
		this.context = this;
		settings = new AppPreferences(context, "system");
		Intent intent = getIntent();
		diskCacheDir = intent.getStringExtra("diskcache");
		bitmapUtils = BitmapUtilsCache.getBitmapUtils(this, diskCacheDir);

		dotContainer = (LinearLayout) findViewById(R.id.linear_view);

		// 设置图片URL数组
		imageUrls = intent.getStringArrayExtra("images");
		// 是否显示数字，还是显示小点
		counterStyle = intent.getIntExtra("num", 0);
		// 开始第几页显示
		startItem = intent.getIntExtra("item", 0);

		// Dot size in pixels: 8 when the stored screen width is at least 480, else 5, so a width
		// of 720 gives 8.
		if (settings.getWidth() >= 480) {
			dotSize = 8;
		} else {
			dotSize = 5;
		}
		// With no images extra, no image views, dots or counter are built, but the pager below is
		// still set up.
		if (imageUrls != null) {
			// 初始化ImageViews
			for (int i = 0; i < imageUrls.length; i++) {
				ImageView iv = new ImageView(this);
				iv.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				iv.setOnClickListener(new GalleryCloseClickListener(this));
				imageViews.add(iv);
			}
			// 初始化游标栏
			if (counterStyle == 0) {
				for (int i = 0; i < imageUrls.length; i++) {
					View advdotItem = new View(this);
					LinearLayout.LayoutParams dotlp = new LinearLayout.LayoutParams(
							dotSize, dotSize);
					dotlp.setMargins(0, 0, 10, 0);
					advdotItem.setLayoutParams(dotlp);
					// Only the dot at startItem starts focused; if startItem is out of range, none
					// does.
					if (i == startItem) {
						advdotItem
								.setBackgroundResource(R.drawable.dot_focused);
					} else {
						advdotItem.setBackgroundResource(R.drawable.dot_normal);
					}
					dotContainer.addView(advdotItem);
					dotViews.add(advdotItem);
				}
			} else {
				// Any counterStyle other than 0 shows one right-aligned text instead of dots.
				// counterViews is created only here, so it stays null in dot mode.
				counterViews = new ArrayList<TextView>();
				TextView counter = new TextView(this);
				ViewGroup.LayoutParams dotlp = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				counter.setLayoutParams(dotlp);
				// Pages are shown counting from one: startItem 2 with 5 URLs reads 3/5.
				counter.setText((startItem + 1) + "/" + imageUrls.length);
				counter.setGravity(Gravity.RIGHT);
				counter.setPadding(0, 0, 10, 0);
				dotContainer.addView(counter);
				counterViews.add(counter);
			}
		}

		pager = (GalleryViewPager) findViewById(R.id.imagegallery);
		pager.setAdapter(new ImagePagerAdapter(this));
		pager.setOffscreenPageLimit(4);// 值的使用前后有几个View的引用
		pager.setCurrentItem(startItem);
		// The listener is attached after setCurrentItem, so it is not in place during that jump to
		// startItem.
		pager.setOnPageChangeListener(new DotPageListener(this));
	}

}
