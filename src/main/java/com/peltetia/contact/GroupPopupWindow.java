/*
 * Popup that lists contact groups for picking, with one extra row for creating a group. It uses
 * the given view as its content and wires that view's buttons and list. Listener classes share its
 * package-visible fields: context, adapter, groupItems, the selection string and the callback.
 * loadGroups reads the provider's Groups table. Each reload empties and refills groupItems in
 * place so the adapter sees the change. showGroups stores the selection string and shows the
 * popup; OK reports the checked flags through groupSelectHandler.
 */
package com.peltetia.contact;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.provider.ContactsContract.Groups;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.peltetia.data.db.ContactDataManager;
import com.peltetia.bean.ContactGroupBean;

import org.YiDont.peltetia.R;

import java.util.ArrayList;
import java.util.List;

/** 分组弹出窗口 */
@SuppressLint({ "NewApi", "InflateParams" })
public final class GroupPopupWindow extends PopupWindow {

	private View anchorView;
	Context context;

	// Package-visible so the item, save and delete listeners can call notifyDataSetChanged after
	// changing groupItems.
	GroupListAdapter adapter;

	// 选中的标签显示,以逗号分隔
	String selectedGroups;
	// 全部分组标签
	List<ContactGroupBean> groupItems = new ArrayList<ContactGroupBean>();
	private ListView groupListView;
	private LinearLayout selectLayout;
	private ImageView cancelImage;
	private Button okButton, cancelButton;
	// 标签已删除
	String deletedTag = "has_del";
	// 新建标签
	String newGroupTag = "new_gro";
	// label已有,且未删除
	String oldGroupTag = "old_gro";

	private AdapterView.OnItemClickListener itemClickListener = new GroupItemClickListener(
			this);
	private AdapterView.OnItemLongClickListener itemLongClickListener = new GroupItemLongClickListener(
			this);

	// Null unless setGroupSelectHandler is called; OK then just closes the popup.
	GroupSelectionHandler groupSelectHandler;

	public GroupPopupWindow(Context context, View anchorView) {
		// The view passed as anchorView becomes the popup's content, filling the screen, and all
		// the later findViewById calls search inside it.
		super(anchorView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		this.anchorView = anchorView;
		this.context = context;

		ContactDataManager.init(this.context);

		selectLayout = (LinearLayout) this.anchorView
				.findViewById(R.id.contact_button_select);
		selectLayout.setVisibility(View.VISIBLE);

		cancelImage = (ImageView) this.anchorView
				.findViewById(R.id.contact_point_cancle);
		cancelImage.setOnClickListener(new GroupPopupClickListener(this));
		cancelButton = (Button) this.anchorView
				.findViewById(R.id.contact_detail_group_cancle);
		okButton = (Button) this.anchorView
				.findViewById(R.id.contact_detail_group_ok);

		okButton.setOnClickListener(new GroupPopupClickListener(this));
		cancelButton.setOnClickListener(new GroupPopupClickListener(this));

		groupListView = (ListView) this.anchorView
				.findViewById(R.id.contact_group_listview);
		// The first load has no selection string, so every group starts unchecked.
		groupItems = loadGroups(null);
		adapter = new GroupListAdapter(this, groupItems);
		groupListView.setAdapter(adapter);
		groupListView.setOnItemClickListener(itemClickListener);
		groupListView.setOnItemLongClickListener(itemLongClickListener);

		// Focusable lets the popup take key input and the back key. A non-null background, here
		// fully transparent, together with outside-touchable lets a touch outside the content
		// dismiss it.
		this.setFocusable(true);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		this.setOutsideTouchable(true);
		this.setBackgroundDrawable(new ColorDrawable(0));

	}

	// 加载所有组名
	List<ContactGroupBean> loadGroups(String selectedGroups) {
		List<ContactGroupBean> grouplist = new ArrayList<ContactGroupBean>();
		ContactGroupBean group;

		Cursor cursor = context.getContentResolver().query(Groups.CONTENT_URI,
				null, null, null, null); // 查询所有列
		// An empty cursor skips the loop and gives an empty list.
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				String systemID = cursor.getString(cursor
						.getColumnIndex(Groups.SYSTEM_ID));// 组内容提供者的列名

				// 跳过无名称的组
				if (cursor.getString(cursor.getColumnIndex(Groups.TITLE)) == null
						|| cursor.getString(cursor.getColumnIndex(Groups.TITLE))
								.equals("")) {
					continue;
				}
				if (systemID != null && !systemID.equals("")) {
					group = new ContactGroupBean();
					group.set_id(cursor.getString(cursor.getColumnIndex(Groups._ID)));
					group.setGroupName(cursor.getString(cursor
							.getColumnIndex(Groups.TITLE)));
					group.setHave(false);
					grouplist.add(group);
				} else if (cursor
						.getInt(cursor.getColumnIndex(Groups.DELETED)) == 0) {
					group = new ContactGroupBean();
					group.set_id(cursor.getString(cursor.getColumnIndex(Groups._ID)));
					group.setGroupName(cursor.getString(cursor
							.getColumnIndex(Groups.TITLE)));
					group.setHave(false);
					grouplist.add(group);
				}
			}
		}

		// The cursor is closed before the selection pass, which needs only the built list.
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		// 有选中的
		if (selectedGroups != null && !selectedGroups.equals("")) {
			// Matching is by exact group name. For example, "家人,同事" checks groups titled 家人 and
			// 同事, while " 同事" with a leading space matches nothing. split drops trailing empty
			// pieces, so "A,B," gives A and B, and groups sharing one name are all checked.
			String[] selectedgroupStrings = selectedGroups.split(",");
			for (int i = 0; i < grouplist.size(); i++) {
				for (int j = 0; j < selectedgroupStrings.length; j++) {
					if (grouplist.get(i).getGroupName()
							.equals(selectedgroupStrings[j])) {
						grouplist.get(i).setHave(true);
					}

				}
			}
		}

		return grouplist;

	}

	// A null anchor does nothing: the list is not reloaded and the popup is not shown. The
	// selection string is kept so later reloads after a create or delete keep the same checks.
	public void showGroups(View anchor, String selectedGroups) {
		if (anchor != null) {
			groupItems.clear();
			this.selectedGroups = selectedGroups;
			groupItems.addAll(loadGroups(this.selectedGroups));
			adapter.notifyDataSetChanged();
			// Placed at the bottom of the window that holds the anchor, with no offset.
			showAtLocation(anchor, Gravity.BOTTOM, 0, 0);

		}

	}


	// 设置选中分组后的回调
	public void setGroupSelectHandler(GroupSelectionHandler handler) {
		this.groupSelectHandler = handler;
	}

}
