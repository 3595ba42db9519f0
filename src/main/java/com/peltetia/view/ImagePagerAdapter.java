/*
 * Pages through the gallery's prebuilt ImageViews, one per entry in imageUrls, loading each image
 * when its page is created.
 */
package com.peltetia.view;

import android.os.Environment;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

final class ImagePagerAdapter extends PagerAdapter {

	private ImageGallery context;

	ImagePagerAdapter(ImageGallery context) {
		super();
		this.context = context;
	}

	@Override
	public final int getCount() {
		// A null URL array yields an empty pager.
		return context.imageUrls != null ? context.imageUrls.length : 0;
	}

	@Override
	public final int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public final Object instantiateItem(View container, int position) {
		ViewPager viewPager = (ViewPager) container;
		// The returned view serves as the page key, which is why isViewFromObject compares by
		// identity and destroyItem removes that same object.
		viewPager.addView(context.imageViews.get(position));
		ImageView imageView = context.imageViews.get(position);

		File diskCache = null;
		// A disk-cached file is used only when external storage is mounted; otherwise, or on a
		// cache miss, the image loads from its URL.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			diskCache = context.bitmapUtils
					.getBitmapFileFromDiskCache(
							context.imageUrls[position]);
		}
		if (diskCache != null) {
			context.bitmapUtils.display(imageView, diskCache.getPath());
		} else {
			context.bitmapUtils.display(imageView, context.imageUrls[position]);
		}

		return imageView;
	}

	@Override
	public final void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public final void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public final Parcelable saveState() {
		// Nothing is saved, so no page state is restored.
		return null;
	}

	@Override
	public final void startUpdate(View container) {
	}

	@Override
	public final void finishUpdate(View container) {
	}
}
