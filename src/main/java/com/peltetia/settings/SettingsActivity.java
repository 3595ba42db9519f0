/*
 * Builds the settings list. loadItems turns the settings text and icon arrays into SettingsBean
 * rows, filling switch states from the "setting" preferences and a version label from PhoneUtils.
 * SettingsAdapter then renders the rows using parallel flag and position tables indexed by row. An
 * ActivityRefresher bound to this activity is registered as the adapter's refresh listener.
 * loadItems clears items first, so calling it again rebuilds the list instead of appending to it.
 */
package com.peltetia.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.peltetia.base.BaseActivity;
import com.peltetia.bean.SettingsBean;
import com.peltetia.personal.ItemPosition;
import com.peltetia.utils.AppPreferences;
import com.peltetia.utils.PhoneUtils;
import com.peltetia.view.TopLayout;

import java.util.ArrayList;
import java.util.List;

import org.YiDont.peltetia.R;

@SuppressLint("Recycle")
public class SettingsActivity extends BaseActivity {

	private TopLayout topLayout;
	private ListView listView;
	/**
	 * Row i uses itemFlags[i]. The three switch rows get 1 and the version row gets 2, which match
	 * the switch and right-text entries of layoutIds.
	 */
	private int[] itemFlags = new int[] { 1, 1, 1, 2, 0, 0 };
	/**
	 * The sixth entry stands alone and belongs to the row that is only listed while a login phone
	 * is stored.
	 */
	private ItemPosition[] itemPositions = new ItemPosition[] {
			ItemPosition.itemTopE, ItemPosition.itemCenterE,
			ItemPosition.itemBtmE, ItemPosition.itemTopE,
			ItemPosition.itemBtmEndE, ItemPosition.itemOnlyoneE };

	private int[] layoutIds = new int[] { R.layout.layout_item_normal,
			R.layout.layout_item_switch, R.layout.layout_item_right_text };

	/**
	 * Created in a field initializer, before onCreate runs, and holds a reference to this
	 * activity.
	 */
	private ActivityRefresher refresher = new ActivityRefresher(SettingsActivity.this);

	private List<SettingsBean> items = new ArrayList<SettingsBean>();

	private Context context;

	private AppPreferences systemPrefs;
	private AppPreferences settingsPrefs;

	SettingsAdapter settingsAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_main);
		context = this;
		// The login phone comes from the "system" store, and switch states from the "setting"
		// store.
		systemPrefs = new AppPreferences(context, "system");
		settingsPrefs = new AppPreferences(context, "setting");

		loadItems();

		topLayout = (TopLayout) findViewById(R.id.settings_toplayout);
		topLayout.setTitle("设置界面", false);

		listView = (ListView) findViewById(R.id.settings_listview);
		settingsAdapter = new SettingsAdapter(context, items, layoutIds,
				itemFlags, itemPositions);
		settingsAdapter.setRefreshListener(refresher);
		listView.setAdapter(settingsAdapter);

	}

	final void loadItems() {

		String[] texts = getResources().getStringArray(R.array.settings_maintext);
		TypedArray icons = getResources().obtainTypedArray(R.array.settings_icon);	
		items.clear();
		for (int i = 0; i < texts.length; i++) {
			SettingsBean item = new SettingsBean();
			item.setMainText(texts[i]);
			item.setIcon(icons.getResourceId(i, 0));

			// Rows 0 to 2 take their switch state and row 3 a version label, while the other rows
			// keep the bean's defaults.
			switch (i) {
			case 0:
				
				item.setCheck(settingsPrefs.isNumbVoice());
				break;
			case 1:
				item.setCheck(settingsPrefs.isUpdateRemind());
				break;
			case 2:
				item.setCheck(settingsPrefs.isShowNotify());
				break;
			case 3:
				
				item.setRightText("当前版本："
						+ PhoneUtils.getVersionName(SettingsActivity.this
								.getApplicationContext()));
				break;
			default:
				break;
			}

			// the last item is only listed when a login phone is stored
			if (i == texts.length - 1) {
				String logPhone = systemPrefs.getLogPhone();
				if (!TextUtils.isEmpty(logPhone)) {
					items.add(item);
				}
			} else {

				items.add(item);
			}

		}

	}

}
