/*
 * Drives a ListView of push announcements held as PushBaseBean items, choosing one of four row
 * layouts from each item's type. getItemViewType maps type codes 101, 102, 104 and 107 to view
 * types 0 to 3. getView then inflates or reuses the matching layout and keeps its child views in a
 * holder stored as the view's tag. Types 102, 104 and 107 parse the bean's "other" JSON string
 * with Gson. Type 102 fills a nested list through Push102Adapter; types 104 and 107 show a picture
 * row whose click opens app details or a web page.
 */
package com.peltetia.push;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltetia.bean.PushBaseBean;
import com.peltetia.bean.PushBean102;
import com.peltetia.bean.PushBean104;
import com.peltetia.bean.PushBean107;
import com.peltetia.utils.CommonUtils;
import com.peltetia.utils.TransitionBitmapLoadCallBack;
import com.peltetia.view.ItemListView;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.YiDont.peltetia.R;

@SuppressLint("SimpleDateFormat")
public final class AnnouncementAdapter extends BaseAdapter {
	/**
	 * Package-visible so the click listeners in this package can start activities from it.
	 */
	Context context;
	private Gson gson = new Gson();
	/**
	 * Holds the list given to the constructor by reference, so updateItems and clearItems also
	 * change the caller's list.
	 */
	private List<PushBaseBean> items;
	private BitmapUtils bitmapUtils;

	public AnnouncementAdapter(Context context, List<PushBaseBean> dataList) {
		this.items = dataList;
		this.context = context;
		// One image loader is shared by every row, and getView sets its default placeholders just
		// before each display, so the settings follow the row type most recently bound.
		bitmapUtils = new BitmapUtils(context);
	}

	/**
	 * Replaces the contents in place. If items is null, dataList is ignored and only a refresh is
	 * posted.
	 */
	public void updateItems(List<PushBaseBean> dataList) {
		if (items != null) {
			items.clear();
			items.addAll(dataList);
		}
		this.notifyDataSetChanged();
	}

	@SuppressWarnings("unused")
	public void clearItems() {
		if (items != null)
			items.clear();
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		// A position outside the list throws IndexOutOfBoundsException.
		return items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position doubles as the id, so ids change when updateItems reorders the list.
		return arg0;
	}

	/**
	 * ListView only hands back a convertView that was inflated for the same view type, which is
	 * why each getTag cast matches the holder class for type. Only the holder for the current type
	 * is non-null when its binding case runs.
	 */
	@Override
	public View getView(int arg0, View arg1, ViewGroup parent) {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		Holder101 holder101 = null;
		Holder102 holder102 = null;
		Holder104 holder104 = null;
		Holder107 holder107 = null;
		final int type = getItemViewType(arg0);
		if (arg1 == null) {
			switch (type) {
			case 0:
				holder101 = new Holder101();
				arg1 = layoutInflater.inflate(R.layout.listview_item_announcement_101, parent, false);
				holder101.time = (TextView) arg1.findViewById(R.id.listview_item_announcement_time);
				holder101.content = (TextView) arg1.findViewById(R.id.listview_item_announcement_content);
				arg1.setTag(holder101);
				break;
			case 1:
				holder102 = new Holder102();
				arg1 = layoutInflater.inflate(R.layout.listview_item_announcement_102, parent, false);
				holder102.time = (TextView) arg1.findViewById(R.id.listview_item_announcement_time);
				holder102.list = (ItemListView) arg1.findViewById(R.id.listview_item_announcement_listview);
				arg1.setTag(holder102);
				break;
			case 2:
				holder104 = new Holder104();
				arg1 = layoutInflater.inflate(R.layout.listview_item_announcement_104, parent, false);
				holder104.time = (TextView) arg1.findViewById(R.id.listview_item_announcement_time);
				holder104.name = (TextView) arg1.findViewById(R.id.listview_item_announcement_name);
				holder104.icon = (ImageView) arg1.findViewById(R.id.listview_item_announcement_icon);
				holder104.layout = (LinearLayout) arg1.findViewById(R.id.listview_item_announcement_layout);
				arg1.setTag(holder104);
				break;
			case 3:
				holder107 = new Holder107();
				arg1 = layoutInflater.inflate(R.layout.listview_item_announcement_107, parent, false);
				holder107.time = (TextView) arg1.findViewById(R.id.listview_item_announcement_time);
				holder107.content = (TextView) arg1.findViewById(R.id.listview_item_announcement_content);
				holder107.title = (TextView) arg1.findViewById(R.id.listview_item_announcement_title);
				holder107.icon = (ImageView) arg1.findViewById(R.id.listview_item_announcement_img);
				holder107.layout = (LinearLayout) arg1.findViewById(R.id.listview_item_announcement_layout);
				arg1.setTag(holder107);
				break;
			}
		}
		else {
			switch (type) {
			case 0:
				holder101 = (Holder101) arg1.getTag();
				break;
			case 1:
				holder102 = (Holder102) arg1.getTag();
				break;
			case 2:
				holder104 = (Holder104) arg1.getTag();
				break;
			case 3:
				holder107 = (Holder107) arg1.getTag();
				break;
			default:
				break;
			}
		}
		//加载数据
		switch (type) {
		//101数据
		case 0:
			String times = formatDate(items.get(arg0).getDate());
			String dateLog = "push101--date=" + items.get(arg0).getDate();
			String timeLog = "push101--time=" + times;
			holder101.time.setText(times);
			holder101.content.setText(items.get(arg0).getContent());
			break;

		//102数据
		case 1:
			String times102 = formatDate(items.get(arg0).getDate());
			holder102.time.setText(times102);
			// "other" must be a JSON array of PushBean102 objects. A new Push102Adapter is built
			// on every bind, so the nested list is rebuilt each time the row is shown again.
			List<PushBean102> dataList102 = gson.fromJson(items.get(arg0).getOther(), new PushBean102ListType().getType());
			Push102Adapter adter102 = new Push102Adapter(context, dataList102);
			holder102.list.setAdapter(adter102);
			holder102.list.setOnItemClickListener(adter102.itemClickListener);
			break;
			
		//104数据
		case 2:
			String times104 = formatDate(items.get(arg0).getDate());
			holder104.time.setText(times104);
			holder104.name.setText(items.get(arg0).getContent());
			// For type 104, "other" is parsed as one PushBean104 object, which supplies the
			// picture url and the app id used on click.
			final PushBean104 bean104 = gson.fromJson(items.get(arg0).getOther(), PushBean104.class);
			bitmapUtils.configDefaultLoadingImage(R.drawable.icon_loading);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_load_fail);
			bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
			bitmapUtils.display(holder104.icon, bean104.getPictureurl(), new TransitionBitmapLoadCallBack());
			// A new listener is created on each bind and holds this row's bean, so a recycled view
			// opens the item it currently shows.
			holder104.layout.setOnClickListener(new AppDetailsClickListener(this, bean104));
			break;
			
		//107数据
		case 3:
			String times107 = formatDate(items.get(arg0).getDate());
			holder107.time.setText(times107);
			holder107.content.setText(items.get(arg0).getContent());
			holder107.title.setText(items.get(arg0).getTitle());
			// For type 107, "other" is parsed as one PushBean107 object, which supplies the banner
			// picture and the url opened on click.
			final PushBean107 bean107 = gson.fromJson(items.get(arg0).getOther(), PushBean107.class);
			bitmapUtils.configDefaultLoadingImage(R.drawable.banner_loading);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.banner_load_fail);
			bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
			bitmapUtils.display(holder107.icon, bean107.getActivityPictureUrl(), new TransitionBitmapLoadCallBack());
			holder107.layout.setOnClickListener(new WebViewClickListener(this, bean107));
			break;

		//默认数据
		default:
			break;
		}
		return arg1;
	}


	/**
	 * 不同类型数据对应的ViewType
	 */
	@Override
	public int getItemViewType(int position) {
		// Any code other than 101, 102, 104 or 107 falls back to 0, so it is shown with the 101
		// text layout. Example: type 103 gives view type 0.
		switch (items.get(position).getType()) {
		case 101:
			return 0;
		case 102:
			return 1;
		case 104:
			return 2;
		case 107:
			return 3;
		default:
			return 0;
		}
	}

	/**
	 * ViewType的数量
	 */
	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct values getItemViewType returns, which are 0 to 3.
		return 4;
	}

	/**
	 * Formats epoch milliseconds as "yyyy-MM-dd HH:mm" in the device's default time zone, then
	 * returns whatever CommonUtils.dayLabel makes of that text.
	 */
	@SuppressLint("SimpleDateFormat")
    private static String formatDate(long time) {
		Date date = new Date(time);
		String aa = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
		return CommonUtils.dayLabel(aa);
	}
}
