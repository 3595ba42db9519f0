/*
 * Screen that lists the user's recharge records, with per-row selection, a check-all box and batch
 * delete. onCreate wires the views and sends request 111; parseHistory turns the JSON items into
 * maps in list and then messages the handler. Selection state lives in three places that must
 * agree: each map's flag, selectedCount, and, when deleting, selectedIds built from the flagged
 * ids. deleteSelected builds selectedIds and shows a ConfirmDialog; request 222 sends those ids,
 * and parseDeleteResult handles the reply.
 */
package com.peltetia.recharge;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.peltetia.base.BaseActivity;
import com.peltetia.net.ApiClient;
import com.peltetia.utils.AppPreferences;
import com.peltetia.utils.ServerUrls;
import com.peltetia.utils.ToastUtil;
import com.peltetia.view.ConfirmDialog;
import com.peltetia.view.EmptyStateView;
import com.peltetia.view.TopLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.YiDont.peltetia.R;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Recharge history list with multi-select delete.
 */
@SuppressLint({ "InflateParams", "HandlerLeak" }) 
public class RechargeHistory extends BaseActivity {
	TopLayout topLayout;
	/** Shown when there are no records */
	private ImageView noBillImage;
	
	EmptyStateView stateView;
	ListView listView;
	BillAdapter adapter;
	AppPreferences prefs;
	// Holds one map per record, with the server's string fields plus a Boolean "flag" for
	// selection. parseHistory appends to this list without clearing it first.
	List<HashMap<String,Object>> list = new ArrayList<HashMap<String,Object>>();
	String str = "";
	LinearLayout billLayout;
	CheckBox checkAll;
	/** Delete button at the bottom */
	Button btnDelete;
	boolean editMode = false;
	
	// Number of flagged records. deleteSelected does nothing but show a toast while it is 0, and
	// refreshSelection uses it for the delete button label.
	int selectedCount = 0;
	/** Comma-separated ids of the selected records */
	String selectedIds = "";
	private View.OnClickListener onClickListener = new RechargeHistoryClickListener(this);
	Handler handler;

	public RechargeHistory() {
		// The no-argument Handler binds to the looper of the thread that constructs the activity.
		// Messages posted by the parse methods are therefore handled on that thread, whichever
		// thread sends them.
		handler = new HistoryHandler(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hua_fei_bill);
		// prefs must be set before the first sendRequest, because sign and logphone are read from
		// it.
		prefs = new AppPreferences(this, "system");
		topLayout = (TopLayout) findViewById(R.id.huafei_bill_top);
		topLayout.setTitle("\u5145\u503c\u8bb0\u5f55", true);
		
		FrameLayout fl = (FrameLayout) findViewById(R.id.fram_bill);
		noBillImage = (ImageView) findViewById(R.id.no_bill_image);
        // The EmptyStateView is added last to the frame, so it is drawn above the frame's existing
        // children.
        stateView = new EmptyStateView(this);
        fl.addView(stateView);
		
		listView = (ListView) findViewById(R.id.bill_listview);
		checkAll = (CheckBox) findViewById(R.id.bill_checkBox1);
		btnDelete = (Button) findViewById(R.id.bill_button1);
		btnDelete.setText("\u5220   \u9664"); 
		billLayout = (LinearLayout) findViewById(R.id.bill_layout);
		adapter = new BillAdapter(this,this);
		listView.setAdapter(adapter);
		topLayout.setVisibilities(View.VISIBLE, View.GONE);
		topLayout.setTopRightClickListener(new EditModeClickListener(this));
		
		checkAll.setOnClickListener(onClickListener);
		btnDelete.setOnClickListener(onClickListener);
		// load the history list
		sendRequest(111);
		
		listView.setOnItemClickListener(new BillItemClickListener(this));
	}

	// Always sends the delete request (222) with the current selectedIds, whatever requestCode is
	// passed.
	static void requestDelete(RechargeHistory history, int requestCode) {
		history.sendRequest(222);
	}

	/**
	 * Builds the request parameters for the given request code and sends them.
	 * @param requestCode 111 loads the history, 222 deletes the selected records
	 */
	final void sendRequest(int requestCode) {
		String url = ServerUrls.getRechargeUrl();
		HashMap<String, String> map = new HashMap<String, String>();
		switch (requestCode) {
		case 111:
			map.put("act", "my_charge");
			map.put("sign", prefs.getSign());
			map.put("logphone", prefs.getLogPhone());
			break;
		case 222:
			map.put("act", "del_charge");
			map.put("sign", prefs.getSign());
			// selectedIds must already have been built by deleteSelected; after a successful
			// delete it is reset to an empty string.
			map.put("ids", selectedIds);
			map.put("logphone", prefs.getLogPhone());
			break;
		}
		ApiClient.getInstance().sendRequest(map, url, new HistoryResponseCallback(this, requestCode));
	}

	/**
	 * Parses the history list response and notifies the handler.
	 */
	static void parseHistory(RechargeHistory history, String response) {
		// The "error" field is compared as text. For 100000 the items are parsed and a what 1
		// message is sent; for 100004 the code is sent as what 3; any other code is sent as what
		// 2. On a JSONException nothing is sent, but records parsed before the failing item stay
		// in list.
		int i = 0;
		try {
			JSONObject object = new JSONObject(response);
			String error = object.getString("error");
			if (error.equals(String.valueOf(100000))) {
				JSONArray jsonArray = object.getJSONArray("items");
				StringBuilder builder = new StringBuilder();
				for (; i < jsonArray.length(); i++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					map.put("id", jsonObject.getString("id"));
					map.put("phone", jsonObject.getString("phone"));
					map.put("money", jsonObject.getString("money"));
					map.put("time", jsonObject.getString("time"));
					map.put("status", jsonObject.getString("status"));
					map.put("type", jsonObject.getString("type"));
					map.put("charge_type", jsonObject.getString("charge_type"));
					// Every new record starts unselected, so a fresh load shows no checked rows.
					map.put("flag", false);
					history.list.add(map);
				}
				Message message = Message.obtain();
				// The builder is never appended to, so this message carries an empty
				// StringBuilder. The records reach the screen through history.list, not through
				// the message.
				message.obj = builder;
				message.what = 1;
				history.handler.sendMessage(message);
				return;
			}
			if (error.equals(String.valueOf(100004))) {
				Message message = Message.obtain();
				message.obj = error;
				message.what = 3;
				history.handler.sendMessage(message);
			} else {
				Message message = Message.obtain();
				message.obj = error;
				message.what = 2;
				history.handler.sendMessage(message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles the response of the delete request.
	 */
	static void parseDeleteResult(RechargeHistory history, String response) {
		try {
			String error = new JSONObject(response).getString("error");
			// On success the deleted ids are cleared and a toast is shown; the list is not reloaded.
			if (error.equals(String.valueOf(100000))) {
				history.selectedIds = "";
				ToastUtil.showToast(history, "\u5220\u9664\u6210\u529f\uff01", true);
			} else {
				// Any code other than 100000 goes to the handler as what 4, with the code string
				// as obj.
				Message message = Message.obtain();
				message.obj = error;
				message.what = 4;
				history.handler.sendMessage(message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the empty state when there are no records.
	 */
	public final void showEmptyState() {
		// Hides the state view, the list and the bottom bar, and shows noBillImage in their place.
		stateView.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		noBillImage.setVisibility(View.VISIBLE);
		topLayout.setVisibilities(View.VISIBLE, View.GONE);
		billLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Clears the selection.
	 */
	public final void clearSelection(){
		// Resets the flags, the check-all box and the count, but not selectedIds or the button
		// label. It also does not notify the adapter, so rows restyle only after refreshSelection
		// or another notify.
		for (int i = 0; i < list.size(); i++) {
			list.get(i).put("flag", false);
		}
		checkAll.setChecked(false);
		selectedCount = 0;
	}
	/**
	 * Asks for confirmation before deleting the selected records.
	 */
	public final void deleteSelected(){
		// The trim below needs at least one flagged record. A non-zero selectedCount is taken as
		// the sign of that, so the count and the flags must agree.
		if (selectedCount != 0) {
			selectedIds = "";
			for (int i = 0; i < list.size(); i++) {
				// Every map must hold a Boolean flag, as parseHistory sets it; a missing flag
				// would fail when unboxed.
				boolean bool = (Boolean) list.get(i).get("flag");
				if (bool) {// flag marks a selected record
					String id = list.get(i).get("id").toString();
					// Three selected ids give "3,7,9," before trimming.
					selectedIds = selectedIds + id + ","; 
				}
			}
			// Drops the trailing comma, so "3,7,9," becomes "3,7,9".
			selectedIds = selectedIds.substring(0, selectedIds.length() - 1); 
			Log.e("str", selectedIds);
			final ConfirmDialog dialog = new ConfirmDialog(this,R.style.dialog2);
			dialog.setTitleText("\u6e29\u99a8\u63d0\u793a");
			dialog.setContentText("\u60a8\u786e\u5b9a\u8981\u5220\u9664" + selectedCount + "\u6761\u5386\u53f2\u5145\u503c\u8d26\u5355\u8bb0\u5f55\uff1f                                                    ");
			dialog.setSaveText("\u786e\u5b9a");
			dialog.setCancelText("\u53d6\u6d88");
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
			dialog.getSaveButton().setOnClickListener(new DeleteConfirmListener(this,dialog));
			dialog.getCancelButton().setOnClickListener(new DeleteCancelListener(this,dialog));
		} else {
			// With nothing selected no dialog is built and selectedIds is left unchanged.
			ToastUtil.showToast(getBaseContext(), "\u6ca1\u6709\u9009\u62e9\u8981\u5220\u9664\u7684\u8d26\u5355", true);
		}
	}

	/**
	 * Refreshes the list and the delete button after the selection changed.
	 */
	static void refreshSelection(RechargeHistory history) {
		// The rows are rebound first, and then the button label follows the count: 0 gives the
		// plain label, and 3 gives the label with "(3)" appended.
		history.adapter.notifyDataSetChanged();
		if (history.selectedCount == 0) {
			history.btnDelete.setText("\u5220   \u9664");
		} else {
			history.btnDelete.setText("\u5220\u9664(" + history.selectedCount + ")");
		}
		// When the list holds no records, the list and bottom bar are replaced by the empty-state
		// image.
		if (history.list.size() == 0) {
			history.showEmptyState();
		}
	}
	
}
