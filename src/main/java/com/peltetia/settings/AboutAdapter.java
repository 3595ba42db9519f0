/*
 * Binds each About row. It sets the icon and text from the SettingsBean, then uses the row's
 * ItemPosition to choose outer padding, which divider lines show and how far the bottom line is
 * indented, so the rows read as one block. The block has a gap of lineInterval above its top and
 * below its end. Each row's clickable area gets an AboutItemClickListener that holds the row
 * position. The listener reads itemActivities, lastClickTime and clickIntervalMs from this
 * adapter, so every row shares one click timer.
 */
package com.peltetia.settings;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltetia.bean.SettingsBean;
import com.peltetia.personal.ItemPosition;
import com.peltetia.utils.MultiTypeAdapter;
import com.peltetia.utils.ViewHolder;
import com.peltetia.webutils.WebViewActivity;

import java.util.List;

import org.YiDont.peltetia.R;

public final class AboutAdapter extends MultiTypeAdapter
{
	/**
	 * Indexed by row position. Entry 0 is null because row 0 opens customer service instead of
	 * starting an activity.
	 */
	Class<?>[] itemActivities = {
		null,
	    WebViewActivity.class,
	    WebViewActivity.class,
		WebViewActivity.class,
	};
	
	/**
	 * Shared by the listeners of all rows and set on each accepted click. Starting at 0 lets the
	 * first click through.
	 */
	long lastClickTime = 0L;
	int clickIntervalMs = 700;

	private ItemPosition[] itemPositions;

	public AboutAdapter(Context context, List<SettingsBean> items, int[] layoutIds, int[] itemFlags,
			ItemPosition[] itemPositions) {
		super(context, items, layoutIds, itemFlags);
		this.itemPositions = itemPositions;
	}
	
	@Override
	public final void bindView(ViewHolder holder, Object item, int position)
	{
		SettingsBean bean = (SettingsBean)item;
		
		LinearLayout wholeLayout = (LinearLayout)holder.findView(R.id.layout_item_whole);
		ImageView topLine = (ImageView)holder.findView(R.id.layout_item_line_top);
		ImageView bottomLine = (ImageView)holder.findView(R.id.layout_item_line_bottom);
		ImageView iconView = (ImageView)holder.findView(R.id.layout_item_icon);
		iconView.setImageResource(bean.getIcon());
		
		LinearLayout.LayoutParams iconLayoutParams = (LinearLayout.LayoutParams)iconView.getLayoutParams();
		LinearLayout.LayoutParams bottomLineLayoutParams = (LinearLayout.LayoutParams)bottomLine.getLayoutParams();
		int lineInterval = context.getResources().getDimensionPixelSize(R.dimen.profile_line_interval);
		// The bottom line of top and middle rows is indented by this margin so it starts in line
		// with the icon, not at the row's edge.
		int line1LeftMargin = iconLayoutParams.leftMargin;
		
		// Indexed by list position, so a list with more rows than itemPositions entries throws
		// ArrayIndexOutOfBoundsException here.
		switch(itemPositions[position])
		{
		// Every case sets the padding, the bottom margin and both visibilities, because a recycled
		// row view may still carry the values of another position.
		case itemOnlyoneE:
			wholeLayout.setPadding(0, 0, 0, lineInterval);
			topLine.setPadding(0, 0, 0, 0);
			bottomLineLayoutParams.setMargins(0, 0, 0, 0);
			bottomLine.setLayoutParams(bottomLineLayoutParams);
			topLine.setVisibility(View.VISIBLE);
			bottomLine.setVisibility(View.VISIBLE);
			break;
		// The first row of a group has a gap above, a top line and an indented bottom line.
		case itemTopE:
			wholeLayout.setPadding(0, lineInterval, 0, 0);
			topLine.setPadding(0, 0, 0, 0);
			bottomLineLayoutParams.setMargins(line1LeftMargin, 0, 0, 0);
			bottomLine.setLayoutParams(bottomLineLayoutParams);
			topLine.setVisibility(View.VISIBLE);
			bottomLine.setVisibility(View.VISIBLE);
			break;
		// Full-width bottom line with no gap below: this ends a group that another group follows
		// directly.
		case itemBtmE:
			wholeLayout.setPadding(0, 0, 0, 0);
			topLine.setPadding(0, 0, 0, 0);
			bottomLineLayoutParams.setMargins(0, 0, 0, 0);
			bottomLine.setLayoutParams(bottomLineLayoutParams);
			topLine.setVisibility(View.GONE);
			bottomLine.setVisibility(View.VISIBLE);
			break;
		// Full-width bottom line plus a gap below: this closes the last group.
		case itemBtmEndE:
			wholeLayout.setPadding(0, 0, 0, lineInterval);
			topLine.setPadding(0, 0, 0, 0);
			bottomLineLayoutParams.setMargins(0, 0, 0, 0);
			bottomLine.setLayoutParams(bottomLineLayoutParams);
			topLine.setVisibility(View.GONE);
			bottomLine.setVisibility(View.VISIBLE);
			break;
		case itemCenterE:
			wholeLayout.setPadding(0, 0, 0, 0);
			topLine.setPadding(0, 0, 0, 0);
			bottomLineLayoutParams.setMargins(line1LeftMargin, 0, 0, 0);
			bottomLine.setLayoutParams(bottomLineLayoutParams);
			topLine.setVisibility(View.GONE);
			bottomLine.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		
		LinearLayout layout = (LinearLayout)holder.findView(R.id.layout_item_layout);
		TextView title = (TextView)holder.findView(R.id.layout_item_maintext);
		title.setText(bean.getMainText());
		// A new listener is made on each bind so that it carries the position currently shown by
		// this view.
		layout.setOnClickListener(new AboutItemClickListener(this, position));
	
	}
		
}
