/*
 * Builds the contacts tab once and caches the inflated view in rootView, so later onCreateView
 * calls only detach and reuse it. Setup finds the views and wires the filter box, side letter bar,
 * list click, scroll and long-press listeners and the title menu to helper classes. Each helper is
 * given this fragment and reads its package-visible fields. Setup then starts the first contacts
 * query, which AsyncQueryHandler runs off the main thread. CursorLoadTask gives a loaded cursor to
 * adapter and reports back through handler. onCreate must run first because it sets context and
 * contentResolver, which setup and the queries read.
 */
package com.peltetia.contact;

import android.annotation.SuppressLint;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.normetix.utils.SmileyParser;
import com.peltetia.base.BaseFragment;
import com.peltetia.utils.ServerUrls;
import com.peltetia.view.ConfirmDialog;
import com.peltetia.view.NoPermsView;

import org.YiDont.peltetia.R;

/** 通讯录标签页面 */
@SuppressLint({ "InflateParams", "HandlerLeak" })
public class ContactFragment extends BaseFragment {

	private ClearEditText filterSearchEdit;
	// Set in onCreate from the host activity; the delete dialog and SmileyParser.init both read
	// it.
	Context context;

	ListView contactListView;

	private AsyncQueryHandler queryHandler;
	private ContentResolver contentResolver;

	// Stays null until a query result sets it; updateVernier checks for null before use, and
	// CursorLoadTask writes the cursor into it.
	ContactCurAda adapter;

	private View.OnClickListener titleImageClickListener = new TitleMenuClickListener(
			this);

	private AbsListView.OnScrollListener scrollListener = new ContactScrollListener(
			this);
	private AdapterView.OnItemLongClickListener itemLongClickListener = new ContactItemLongClickListener(
			this);

	// Created when the fragment is constructed, so it is bound to that thread's Looper;
	// CursorLoadTask posts its result codes here.
	Handler handler = new Handler(new ContactFragmentStateHandler(this));

	LinearLayout vernierLayout;
	TextView vernierText;

	SideBar sideBar;
	private TextView fieldShowText;

	NoPermsView noPermsView;

	// 联系人列表为空时显示
	ImageView noContactImage;
	// 联系人界面
	LinearLayout contentLayout;
	// 联系人正在加载动画
	ProgressBar loadingBar;

	// Cached for the fragment's lifetime, so views, listeners and the first query are set up only
	// once.
	private ViewGroup rootView;

	SmileyParser smileyParser;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		contentResolver = getActivity().getContentResolver();

	}

	// 第一次访问获取本地列表显示
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// On a repeat call the cached view is returned again; it must first leave its old parent,
		// because adding a view that still has a parent throws IllegalStateException.
		if (rootView == null) {
			// 加载页面
			rootView = (ViewGroup) inflater.inflate(
					R.layout.fragment_contact_main, container, false);

			// The page starts in its loading state, with the no-contacts image hidden and the
			// spinner shown.
			noContactImage = (ImageView) rootView
					.findViewById(R.id.contact_fragment_no_contact);
			noContactImage.setVisibility(View.GONE);
			contentLayout = (LinearLayout) rootView
					.findViewById(R.id.contact_fragment_layout);

			loadingBar = (ProgressBar) rootView
					.findViewById(R.id.contact_fragment_loading);
			loadingBar.setVisibility(View.VISIBLE);

			noPermsView = (NoPermsView) rootView.findViewById(R.id.contact_noperms);
			noPermsView.setAction("星辰通话管家", ServerUrls.getUserGuideUrl());

			// 标题
			TextView title = (TextView) rootView
					.findViewById(R.id.main_tab_title_text);
			title.setText("联系人");

			// 快速定位
			vernierLayout = (LinearLayout) rootView
					.findViewById(R.id.contact_listview_verniew_layout);
			vernierText = (TextView) rootView
					.findViewById(R.id.contactlistview_item_vernier_text);
			vernierLayout.setVisibility(View.GONE);

			sideBar = (SideBar) rootView.findViewById(R.id.contact_sidrbar);
			fieldShowText = (TextView) rootView
					.findViewById(R.id.contact_fragment_field_show);
			sideBar.setFieldView(fieldShowText);

			

			// 过滤搜索
			filterSearchEdit = (ClearEditText) rootView.findViewById(R.id.contact_fragment_filter_search);
			SmileyParser.init(context);
			smileyParser = SmileyParser.getInstance();

			filterSearchEdit.addTextChangedListener(new ContactSearchWatcher(
					this));
			
			sideBar.setOnLetterChangedListener(new ContactSearchHelper(this));

			// 通讯录列表
			contactListView = (ListView) rootView
					.findViewById(R.id.contact_fragment_listview);
			contactListView.setOnItemClickListener(new OpenDetailItemClickListener(this));
			contactListView.setOnScrollListener(scrollListener);
			contactListView.setOnItemLongClickListener(itemLongClickListener);

			// 标题
			ImageView titleImage = (ImageView) rootView
					.findViewById(R.id.main_tab_title_img);
			titleImage.setVisibility(View.VISIBLE);
			titleImage.setOnClickListener(titleImageClickListener);

			// 联系人查询
			
				queryContacts(11, "");
			
		} else {
			// 若Parent不为null，则remove
			ViewGroup p = (ViewGroup) rootView.getParent();
			if (p != null) {
				// This clears every child of the old parent, not only rootView, and it does not
				// request a new layout pass.
				p.removeAllViewsInLayout();
			}
		}

		return rootView;
	}

	// 删除联系人确认框
	void showDeleteContactDialog(String contactId) {
		// The listeners are attached after show(); Save carries contactId so the delete knows
		// which contact to remove.
		ConfirmDialog dialog = new ConfirmDialog(context, R.style.dialog2);
		dialog.setTitleText("谨慎");
		dialog.setButtonsShown(true);
		dialog.setContentText("您确认要删除该联系人？                        ");
		dialog.setSaveText("确定");
		dialog.setCancelText("取消");
		dialog.show();
		dialog.getCancelButton().setOnClickListener(new DismissClickListener(this, dialog));
		dialog.getSaveButton().setOnClickListener(new DeleteRawContactClickListener(this, contactId, dialog));
	}

	// 滚动时显示当前位置的字母
	void updateVernier(int position) {
		// The overlay is shown only in adapter mode 1 and only for a position inside the letter
		// list. With 30 letters, position 29 shows a letter and position 30 hides the overlay.
		if (adapter != null && position < adapter.getSortedLetters().size()
				&& adapter.getMode() == 1) {
			vernierLayout.setVisibility(View.VISIBLE);
			vernierText.setText(adapter.getSortedLetters().get(position));
		} else {
			vernierLayout.setVisibility(View.GONE);
		}
	}

	// 11: 有号码的联系人, 13: 按名称搜索
	public final void queryContacts(int queryId, String query) {

		// A new handler is made for every call, so each query gets its own callback object.
		queryHandler = new ContactQueryHandler(this, contentResolver);
		Uri contactUri = ContactsContract.Contacts.CONTENT_URI;
		String[] projection = null;
		String selection = null;
		String[] selectionArgs = null;
		// Projection null asks for all columns; rows come back in ascending sort_key order.
		String orderBy = "sort_key asc";
		// The id is also the AsyncQueryHandler token returned with the cursor. Any id other than
		// 11 or 13 leaves the selection null and queries every contact.
		switch (queryId) {
		case 11:
			queryId = 11;
			selection = "has_phone_number=?";
			selectionArgs = new String[] { "1" };
			break;

		case 13:
			queryId = 13;
			selection = "display_name LIKE ? ";
			// The text is wrapped in wildcards, so an empty query becomes "%%" and matches every
			// non-null display name.
			selectionArgs = new String[] { "%" + query + "%" };

			break;
		}

		queryHandler.startQuery(queryId, null, contactUri, projection,
				selection, selectionArgs, orderBy);
	}
}
