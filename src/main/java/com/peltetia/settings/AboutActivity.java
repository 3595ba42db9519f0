/*
 * Builds the About screen by reading parallel text and icon resource arrays into SettingsBean
 * rows, putting a header with a clickable QR image above the list, and passing the rows to
 * AboutAdapter. AboutAdapter uses the index of each row to look up its entry in the layout, flag
 * and position tables kept here, so these tables must have at least as many entries as the text
 * array.
 */
package com.peltetia.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.peltetia.base.BaseActivity;
import com.peltetia.bean.SettingsBean;
import com.peltetia.personal.ItemPosition;
import com.peltetia.view.TopLayout;

import java.util.ArrayList;
import java.util.List;

import org.YiDont.peltetia.R;

@SuppressLint({"Recycle", "InflateParams"})
public class AboutActivity extends BaseActivity {

	private TopLayout topLayout;
	private ListView listView;
	// All four entries start at zero, and layoutIds has only index zero.
	private int[] itemFlags = new int[4];
	// AboutAdapter reads entry i for row i. The first row is styled as the top of the group, the
	// next two as middle rows and the last as the group's closing row.
	private ItemPosition[] itemPositions = new ItemPosition[] {
			ItemPosition.itemTopE, ItemPosition.itemCenterE,
			ItemPosition.itemCenterE, ItemPosition.itemBtmEndE };

	private int[] layoutIds = new int[] { R.layout.layout_item_normal };

	private List<SettingsBean> settingsList = new ArrayList<SettingsBean>();

	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_main);
		context = this;

		String[] texts = getResources().getStringArray(R.array.about_maintext);
		// Read with the same index as the texts, so the two arrays must match entry for entry;
		// getResourceId gives 0 where an icon entry is missing.
		TypedArray typedArray = getResources().obtainTypedArray(
				R.array.about_icon);
		for (int i = 0; i < texts.length; i++) {
			SettingsBean bean = new SettingsBean();
			bean.setMainText(texts[i]);
			bean.setIcon(typedArray.getResourceId(i, 0));
			settingsList.add(bean);
		}

		topLayout = (TopLayout) findViewById(R.id.about_toplayout);
		topLayout.setTitle("关于助手", false);

		// The header is inflated without a parent, so the layout params on its root in the xml are
		// ignored.
		View head = LayoutInflater.from(context).inflate(
				R.layout.view_activity_about_head, null, false);
		ImageView qrImg = (ImageView) head.findViewById(R.id.about_qr_code);
		// The listener's constructor passes 500 to its base class itself, whatever value is given
		// here.
		qrImg.setOnClickListener(new AboutQrClickListener(AboutActivity.this,
				500));

		listView = (ListView) findViewById(R.id.about_listview);
		// The header is added before setAdapter, which older Android releases require for header
		// views.
		listView.addHeaderView(head);

		AboutAdapter aboutAdapter = new AboutAdapter(context, settingsList,
				layoutIds, itemFlags, itemPositions);
		listView.setAdapter(aboutAdapter);

	}
	
}
