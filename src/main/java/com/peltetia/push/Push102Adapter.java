/*
 * Drives the nested list inside a 102 announcement row, using PushBean102 items. Each item's type
 * selects a large layout (view type 0) or a middle layout (view type 1). getView reuses the view
 * holder stored as the row's tag and binds the title and picture url through a shared image
 * loader. Clicks are handled by itemClickListener, which AnnouncementAdapter attaches to the
 * nested list.
 */
package com.peltetia.push;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltetia.bean.PushBean102;
import com.peltetia.utils.TransitionBitmapLoadCallBack;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

import org.YiDont.peltetia.R;

@SuppressLint("SimpleDateFormat")
public final class Push102Adapter extends BaseAdapter {
	Context context;
	/**
	 * Package-visible so Push102ItemClickListener can read the clicked item by position. A null
	 * list is treated as empty by getCount.
	 */
	List<PushBean102> items;
	private BitmapUtils bitmapUtils;
	/**
	 * Only its length is read, giving two view types.
	 */
	private int viewTypes[] = {0, 1};
	
	public Push102Adapter(Context context, List<PushBean102> dataList) {
		this.items = dataList;
		this.context = context;
		bitmapUtils = new BitmapUtils(context);
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}
	@Override
	public Object getItem(int arg0) {
		return items.get(arg0);
	}
	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	/**
	 * The two layouts are bound the same way except for placeholders: large rows use banner
	 * placeholders and middle rows use icon placeholders. These are set just before each display
	 * because the loader is shared.
	 */
	@Override
	public View getView(int arg0, View arg1, ViewGroup parent) {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		LargeViewHolder largeViewHolder = null;
		MiddleViewHolder middleViewHolder = null;
		int type = getItemViewType(arg0);
		if (arg1 == null) {
			switch (type) {
			case 0:
				largeViewHolder = new LargeViewHolder();
				arg1 = layoutInflater.inflate(R.layout.listview_item_push102_large, parent, false);
				largeViewHolder.text = (TextView) arg1.findViewById(R.id.listview_item_push102_large_text);
				largeViewHolder.icon = (ImageView) arg1.findViewById(R.id.listview_item_push102_large_img);
				arg1.setTag(largeViewHolder);
				break;
			case 1:
				middleViewHolder = new MiddleViewHolder();
				arg1 = layoutInflater.inflate(R.layout.listview_item_push102_middle, parent, false);
				middleViewHolder.text = (TextView) arg1.findViewById(R.id.listview_item_push102_middle_text);
				middleViewHolder.icon = (ImageView) arg1.findViewById(R.id.listview_item_push102_middle_icon);
				arg1.setTag(middleViewHolder);
				break;
			}
		}
		else {
			switch (type) {
			case 0:
				largeViewHolder = (LargeViewHolder) arg1.getTag();
				break;
			case 1:
				middleViewHolder = (MiddleViewHolder) arg1.getTag();
				break;
			}
		}
		//加载数据
		switch (type) {
		//Large数据
		case 0:
			largeViewHolder.text.setText(items.get(arg0).getMiddleTitle());
			bitmapUtils.configDefaultLoadingImage(R.drawable.banner_loading);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.banner_load_fail);
			bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
			bitmapUtils.display(largeViewHolder.icon, items.get(arg0).getMiddlePictureUrl(), new TransitionBitmapLoadCallBack());
			break;

		//Middle数据
		case 1:
			middleViewHolder.text.setText(items.get(arg0).getMiddleTitle());
			bitmapUtils.configDefaultLoadingImage(R.drawable.icon_loading);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_load_fail);
			bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
			bitmapUtils.display(middleViewHolder.icon, items.get(arg0).getMiddlePictureUrl(), new TransitionBitmapLoadCallBack());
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
		// Item type 1 maps to the large layout and type 2 to the middle layout; any other value
		// also falls back to large. Example: an item of type 3 is shown as a large row.
		switch (items.get(position).getType()) {
		case 1:
			return 0;
		case 2:
			return 1;
		default:
			return 0;
		}
	}

	/**
	 * ViewType的数量
	 */
	@Override
	public int getViewTypeCount() {
		// Evaluates to 2, which must cover every value getItemViewType returns.
		return viewTypes.length;
	}
	
	/**
	 * Created along with the adapter and holds it, so a click looks up its position in whatever
	 * list items refers to at that time.
	 */
	public AdapterView.OnItemClickListener itemClickListener = new Push102ItemClickListener(this);
}
