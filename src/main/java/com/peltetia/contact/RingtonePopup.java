/*
 * Shows a ringtone picker in a full-screen popup with one entry checkable at a time. show rebuilds
 * two parallel lists, titles for the adapter and uris for the result, then checks the entry whose
 * title matches the name it is given; the OK button hands the checked entry's URI to the listener
 * and closes.
 */
package com.peltetia.contact;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.media.RingtoneManager;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.YiDont.peltetia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 铃声选择弹出框：默认铃声和系统铃声列表，确定后把所选铃声URI交给监听器
 */
public final class RingtonePopup extends PopupWindow implements View.OnClickListener {

	private Context context;
	private ListView listView;
	/**
	 * titles and uris are always filled together, so they stay the same length and position i in
	 * the list view maps to uris.get(i).
	 */
	private List<String> titles = new ArrayList<String>();
	private List<String> uris = new ArrayList<String>();
	private RingtoneSelectListener listener;

	public RingtonePopup(Context context, View content, String currentRingName) {
		super(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		this.context = context;
		content.findViewById(R.id.contact_button_select).setVisibility(View.VISIBLE);
		((TextView) content.findViewById(R.id.contact_point_pop_title)).setText("选择铃声");
		content.findViewById(R.id.contact_point_cancle).setOnClickListener(new PopupCloseClickListener(this));
		content.findViewById(R.id.contact_detail_group_cancle).setOnClickListener(new PopupCloseClickListener(this));
		content.findViewById(R.id.contact_detail_group_ok).setOnClickListener(this);
		listView = (ListView) content.findViewById(R.id.contact_group_listview);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// The adapter keeps the titles list itself, so clearing and refilling it in show and then
		// calling notifyDataSetChanged updates the rows.
		listView.setAdapter(new ArrayAdapter<String>(context, R.layout.layout_onlytext, R.id.onlytext_name, titles));
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0));
	}

	public void setRingtoneSelectListener(RingtoneSelectListener listener) {
		this.listener = listener;
	}

	// 每次显示时重新读取铃声列表，并选中当前铃声
	public void show(View anchor, String currentRingName) {
		titles.clear();
		uris.clear();
		titles.add("默认铃声");
		// Position 0 is always the system default ringtone entry, so the list is never empty.
		uris.add(Settings.System.DEFAULT_RINGTONE_URI.toString());
		RingtoneManager manager = new RingtoneManager(context);
		manager.setType(RingtoneManager.TYPE_RINGTONE);
		Cursor cursor = manager.getCursor();
		while (cursor != null && cursor.moveToNext()) {
			titles.add(cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX));
			// getRingtoneUri takes the cursor position, so each URI comes from the row whose title
			// was just added.
			uris.add(manager.getRingtoneUri(cursor.getPosition()).toString());
		}
		if (cursor != null)
			cursor.close();
		((ArrayAdapter<?>) listView.getAdapter()).notifyDataSetChanged();
		// If the current name is not in the list, including a null name, indexOf gives -1 and the
		// clamp checks the default entry at 0 instead.
		listView.setItemChecked(Math.max(0, titles.indexOf(currentRingName)), true);
		showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClick(View v) {
		int position = listView.getCheckedItemPosition();
		// Passes nothing when no item is checked (-1) or no listener is set; the popup closes in
		// every case.
		if (listener != null && position >= 0 && position < uris.size())
			listener.onRingtoneSelected(uris.get(position));
		dismiss();
	}
}
