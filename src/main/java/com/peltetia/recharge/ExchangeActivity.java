/*
 * Lets the user trade gold for duration. onCreate shows the cached user's gold and remaining
 * duration from the "system" preferences, wires the list and submit button, then requests the
 * option list. Both request kinds go to the member URL with the session sign, and each response
 * callback is built with its request tag. A successful exchange updates the in-memory user,
 * animates both counters to the new values and broadcasts a gold-change intent.
 */
package com.peltetia.recharge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.peltetia.bean.ExchangeBean;
import com.peltetia.bean.UserInfo;
import com.peltetia.base.BaseActivity;
import com.peltetia.net.ApiClient;
import com.peltetia.utils.AppPreferences;
import com.peltetia.utils.ErrorMessages;
import com.peltetia.utils.ServerUrls;
import com.peltetia.view.ConfirmDialog;
import com.peltetia.view.NumberView;
import com.peltetia.view.TopLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.YiDont.peltetia.R;
import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeActivity extends BaseActivity {
 
	Context context;
	UserInfo userInfo;	
	NumberView goldView,durationView;
	ListView listView;
	TextView submitView;	
	private AppPreferences session;
	ExchangeAdapter adapter;
	List<ExchangeBean> exchangeItems = new ArrayList<ExchangeBean>();													
	private AdapterView.OnItemClickListener itemClickListener = new ExchangeItemClickListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange_main);
		context = this;
		session = new AppPreferences(context, "system");
		TopLayout topLayout=(TopLayout) findViewById(R.id.exchange_topLayout);
		topLayout.setTitle("时长兑换",false);
		
		listView = (ListView) findViewById(R.id.exchange_listview);
		listView.setOnItemClickListener(itemClickListener);
		
		submitView = (TextView) findViewById(R.id.exchange_submit);
		submitView.setOnClickListener(new ExchangeSubmitClickListener(this, 800));

		goldView = (NumberView) findViewById(R.id.exchange_gold);
		durationView = (NumberView) findViewById(R.id.exchange_duration);
		
		// The user JSON must already be stored in the "system" preferences. An empty gold or
		// duration string shows 0; otherwise the string is parsed as an integer, so "120" animates
		// to 120.
		userInfo = new Gson().fromJson(session.getUserInfoJson(), UserInfo.class);
		goldView.animateTo(android.text.TextUtils.isEmpty(userInfo.getGold()) ? 0 :
			Integer.valueOf(userInfo.getGold()));
		durationView.animateTo(android.text.TextUtils.isEmpty(userInfo.getDuration_over()) ? 0 :
			Integer.valueOf(userInfo.getDuration_over()));
				
		sendRequest(ExchangeTag.Tag_List, null);
	}

	/**
	 * Touching outside the dialog also closes it. The confirm and cancel actions come from
	 * listeners attached to the dialog's own buttons after show().
	 */
	void showExchangeDialog() {
		ConfirmDialog dialog = new ConfirmDialog(context, R.style.dialog2);
		dialog.setTitleText("温馨提示");
		dialog.setContentText("是否将金币兑换成永久时长                                                                       ");
		dialog.setSaveText("确定");
		dialog.setCancelText("取消");
		dialog.setButtonsShown(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		dialog.getSaveButton().setOnClickListener(new ExchangeConfirmClickListener(this, dialog));
		dialog.getCancelButton().setOnClickListener(new DialogDismissListener(this, dialog));
	}
	
	/**
	 * The list request sends act "duration_list" with the sign. The exchange request also sends
	 * the requested amount as "num" and the stored phone as "logphone". Any other tag sends an
	 * empty parameter map. The tag also goes to the callback.
	 */
	final void sendRequest(ExchangeTag tag, String exchangeDuration) {
		String url = ServerUrls.getMemberUrl();
		HashMap<String, String> params = new HashMap<String, String>();
		switch (tag) {
			case Tag_List:
				params.put("act","duration_list");
				params.put("sign",session.getSign());
				break;
			case Tag_Exchange:
				params.put("act","duration_exchange");
				params.put("sign",session.getSign());
				params.put("num",exchangeDuration);
				params.put("logphone", session.getLogPhone());
				break;
			default:
				break;
		}
		ApiClient.getInstance().sendRequest(params, url, new ExchangeResponseCallback(this, tag));
	}		

	// 解析兑换列表，默认选中第一项
	void handleListResponse(String response) {
		try {
			JSONObject object = new JSONObject(response);
			String error = object.getString("error");
			// An error value of "100000" marks success in both parsers. Any other code is shown
			// through ErrorMessages.
			if (error.equals(String.valueOf(100000))) {
				String items = object.getString("items");
				// The TypeToken keeps the ExchangeBean element type, which Gson would lose for a
				// plain List class.
				exchangeItems = new Gson().fromJson(items, new TypeToken<List<ExchangeBean>>() {}.getType());
				// Only the first item is marked checked, giving the list a default choice. An
				// empty list installs no adapter and leaves whatever adapter was there.
				if (exchangeItems.size() > 0) {
					for (int i = 0; i < exchangeItems.size(); i++) {
						if (i == 0) {
							exchangeItems.get(i).setCheck(true);
						} else {
							exchangeItems.get(i).setCheck(false);
						}
					}
					adapter = new ExchangeAdapter(context, exchangeItems);
					listView.setAdapter(adapter);
					return;
				}
			} else {
				ErrorMessages.showError(context, error, true);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 兑换成功后刷新金币和时长，并通知金币变化
	void handleExchangeResponse(String response) {
		try {
			JSONObject object = new JSONObject(response);
			String error = object.getString("error");
			if (error.equals(String.valueOf(100000))) {
				// A successful reply carries "items" as an object with "duration_over" and "gold".
				// Both must be integer strings, or Integer.valueOf throws NumberFormatException.
				JSONObject items = object.getJSONObject("items");
				userInfo.setDuration_over(items.getString("duration_over"));
				userInfo.setGold(items.getString("gold"));
				goldView.animateTo(Integer.valueOf(userInfo.getGold()));
				durationView.animateTo(Integer.valueOf(userInfo.getDuration_over()));
				// Tells receivers registered for this action that gold changed, carrying the ref
				// extra 3332.
				Intent intent = new Intent("org.yidont.gold_action");
				intent.putExtra("ref", 3332);
				context.sendBroadcast(intent);
			} else {
				ErrorMessages.showError(context, error, true);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
}
