/*
 * Shows the device's contacts in a list with a search box, an alphabet side bar and a floating
 * section label, and loads the rows through an asynchronous contacts query. onCreate must run
 * first because it caches the Context and ContentResolver that onCreateView and queryContacts use.
 * onCreateView builds the view tree once, hands the widgets to listener classes that each get this
 * fragment, and starts the first query. Those listener classes call back into the static helpers
 * and into queryContacts, whose results go to a ContactQueryHandler built for each query.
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
import com.peltetia.utils.AppUtils;
import com.peltetia.view.ConfirmDialog;
import com.peltetia.view.NoPermsView;

import org.YiDont.peltetia.R;

@SuppressLint({ "InflateParams", "HandlerLeak" })
public class ContactCurFra extends BaseFragment {
	private AsyncQueryHandler queryHandler;
	private ContentResolver contentResolver;
	Context context;
	private ViewGroup rootView;
	ImageView noContactView;
	LinearLayout contactLayout;
	ProgressBar loadingBar;
	ListView listView;
	ContactCurAda adapter;
	SmileyParser smileyParser;
	private ClearEditText searchEdit;
	SideBar sideBar;
	private TextView fieldShowView;
	NoPermsView noPermsView;
	LinearLayout vernierLayout;
	TextView vernierText;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		contentResolver = getActivity().getContentResolver();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view tree is built only once and kept in rootView. On later calls the cached view is
		// taken out of its old parent, because Android throws an IllegalStateException when a view
		// that still has a parent is attached again. removeAllViewsInLayout clears every child of
		// that parent, not only rootView.
		if (null == rootView) {
			rootView = (ViewGroup) inflater.inflate(R.layout.contact_fragment, container,false);
			noContactView = (ImageView) rootView.findViewById(R.id.contact_fragment_no_contact);
			noContactView.setVisibility(View.GONE);
			contactLayout = (LinearLayout) rootView.findViewById(R.id.contact_fragment_layout);
			loadingBar = (ProgressBar) rootView.findViewById(R.id.contact_fragment_loading);
			loadingBar.setVisibility(View.VISIBLE);
			noPermsView = (NoPermsView) rootView.findViewById(R.id.contact_noperms);
			noPermsView.setAppInfo("蓝鲸通话宝", AppUtils.getAppInfo());
			
			TextView title = (TextView) rootView.findViewById(R.id.main_tab_title_text);
			title.setText("联系人");
			vernierLayout = (LinearLayout) rootView.findViewById(R.id.contact_listview_verniew_layout);
			vernierText = (TextView) rootView.findViewById(R.id.contactlistview_item_vernier_text);
			vernierLayout.setVisibility(View.GONE);
			sideBar = (SideBar) rootView.findViewById(R.id.contact_sidrbar);
			fieldShowView = (TextView) rootView.findViewById(R.id.contact_fragment_field_show);
			sideBar.setTextView(fieldShowView);
			searchEdit = (ClearEditText) rootView.findViewById(R.id.contact_fragment_filter_search);
			// init is called with the Context before getInstance is read, so the parser instance
			// comes after setup.
			SmileyParser.init(context);
			smileyParser = SmileyParser.getInstance();
			searchEdit.addTextChangedListener(new ContactSearchWatcher(this));
			sideBar.setOnLetterChangedListener(new SideBarLetterListener(this));
			listView = (ListView) rootView.findViewById(R.id.contact_fragment_listview);
			listView.setOnItemClickListener(new ContactItemClickListener(this));

			listView.setOnScrollListener(scrollListener);
			listView.setOnItemLongClickListener(itemLongClickListener);
			ImageView titleAddBut = (ImageView) rootView.findViewById(R.id.main_tab_title_img);
			titleAddBut.setVisibility(View.VISIBLE);
			titleAddBut.setOnClickListener(titleClickListener);
			// The first load uses code 11, which lists only contacts that have a phone number. The
			// empty string is ignored in that case.
			queryContacts(11, "");
		} 
		else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeAllViewsInLayout();
			}
		}
		return rootView;
	}
	
	// The dialog is shown before its buttons get listeners, so the listeners are attached to
	// buttons that already exist. The confirm listener receives contactId; the cancel listener
	// only receives the dialog.
	static void showDeleteDialog(ContactCurFra fra, String contactId) {
		ConfirmDialog dialog = new ConfirmDialog(fra.context, R.style.dialog2);
		dialog.setTitleText("谨慎");
		dialog.setDoubleButton(true);
		dialog.setContentText("您确认要删除该联系人？                        ");
		dialog.setConfirmText("确定");
		dialog.setCancelText("取消");
		dialog.show();
		dialog.getCancelButton().setOnClickListener(new DeleteDialogCancelListener(fra, dialog));
		dialog.getConfirmButton().setOnClickListener(new DeleteContactConfirmListener(fra, contactId, dialog));
	}
	
	// shows the section letter of the given position while the list is in section mode
	static void updateVernier(ContactCurFra fra, int position) {
		// The size check prevents reading past the end of the titles. For example, with 5 titles,
		// position 5 hides the label. The label also stays hidden unless the adapter reports mode
		// 1.
		if (fra.adapter != null && position < fra.adapter.getSectionTitles().size() && fra.adapter.getMode() == 1) {
			fra.vernierLayout.setVisibility(View.VISIBLE);
			fra.vernierText.setText((CharSequence) fra.adapter.getSectionTitles().get(position));
		} else {
			fra.vernierLayout.setVisibility(View.GONE);
		}
	}
	
	public final void queryContacts(int what, String str) {
		// A new handler is built for every query, and each one is bound to this fragment.
		queryHandler = new ContactQueryHandler(this,contentResolver);
		Uri contactUri = ContactsContract.Contacts.CONTENT_URI;
		String selection=null;
		String[] selectionArg=null;
		switch (what) {
		case 11:
			what=11;
			// A bound "?" argument of "1" keeps only contacts that have at least one phone number.
			selection=ContactsContract.Contacts.HAS_PHONE_NUMBER + "=?";
        	selectionArg=new String[]{"1"};
			break;
		case 13:
			what=13;
			// This column is the same "display_name" column as on the Contacts table. The text is
			// wrapped in % signs, so "li" becomes "%li%" and matches anywhere in the name. Any %
			// or _ that the user types also acts as a wildcard.
			selection=ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME+" LIKE ? ";
			selectionArg=new String[]{"%" + str + "%"};		
			break;
		default:
			break;
		}
		// The what code is passed as the query token so the completion callback can tell which
		// query finished. Any code other than 11 or 13 runs with no selection and returns every
		// contact. Rows come back sorted by the provider's sort_key column.
		queryHandler.startQuery(what, null, contactUri, null, selection, selectionArg, "sort_key asc");
	}
	
	// These field initializers run while the fragment is being constructed, so the listeners
	// already exist when onCreateView attaches them.
	private View.OnClickListener titleClickListener = new ContactTitleClickListener(this);
	
	private AdapterView.OnItemLongClickListener itemLongClickListener = new ContactItemLongClickListener(this);
	
	
	// The Handler binds to the Looper of the thread that constructs the fragment, and it sends its
	// messages to ContactHandlerCallback.
	Handler handler = new Handler(new ContactHandlerCallback(this));
	
	private AbsListView.OnScrollListener scrollListener = new ContactScrollListener(this);
}
