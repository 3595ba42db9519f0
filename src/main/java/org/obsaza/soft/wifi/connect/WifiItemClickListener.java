/*
 * Handles clicks on one row of the WiFi list, bound to that row's network and adapter position. A
 * throttled left-area click on a status "f" row either reports that the network is already
 * connected or posts a connect message to the adapter's handler. For any other status, it opens a
 * password popup wired to WifiDialogClickListener. A right-area click toggles the row's menu,
 * keeping the adapter's selectedPosition at the one open row or -1.
 */
package org.obsaza.soft.wifi.connect;

import android.content.Context;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.peltetia.utils.CommonUtils;

import org.YiDont.peltetia.R;
import org.obsaza.soft.wifi.bean.WifiInfoParcelable;
import org.obsaza.soft.wifi.bean.WifiInfoSerializable;
import org.obsaza.soft.wifi.view.WifiPasswordPopup;

/**
 * WIFI列表项的点击事件监听器，
 * <p>点击左边部分：对于免费WIFI，向Handler发送连接消息；对于其他类型WIFI，弹出密码输入框
 * <p>点击右边部分：展开或收起列表项菜单
 */
final class WifiItemClickListener implements View.OnClickListener{

	private WifiListAdapter owner;
	private Context context;
	private WifiInfoSerializable wifiInfo;
	private int position;
	private LinearLayout itemLayout;
	
	WifiItemClickListener(WifiListAdapter owner, Context context, WifiInfoSerializable wifiInfo, int position){
		this.owner = owner;
		this.context = context;
		this.wifiInfo = wifiInfo;
		this.position = position;
	}
	
	public final void setItemLayout(LinearLayout itemLayout){
		this.itemLayout = itemLayout;
	}
	
	@Override
	public final void onClick(View v) {
		if (v.getId() == R.id.wifi_listview_item_type1_left || v.getId() == R.id.wifi_listview_item_type2_left) {
			long clickTime = System.currentTimeMillis();
			// Throttles connect clicks with lastItemClickTime and itemClickInterval, separate from the
			// dialog's click throttle.
			if((clickTime - this.owner.lastItemClickTime) < this.owner.itemClickInterval){
				return;
			}
			this.owner.lastItemClickTime = clickTime;
			if (this.wifiInfo.getStatus().equals("f")) {
				CommonUtils.logDebug("Hao","点击连接免费wifi--"+this.wifiInfo.getSSID(),true);
				WifiManager wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				// itemLayout is the row menu; it is closed before connecting, so setItemLayout
				// must already have run.
				this.itemLayout.setVisibility(View.GONE);
				String ssid = this.wifiInfo.getSSID();
				String bssid = this.wifiInfo.getBSSID();
				String connectedSSID = wifiInfo.getSSID();
				String connectedBSSID = wifiInfo.getBSSID();
				// Quotes around the reported SSID are stripped before comparing, e.g. "\"abc\""
				// becomes abc. The already-connected toast needs SSID, BSSID, a COMPLETED
				// supplicant state and adapter state "CONNECTED" to all match; otherwise a new
				// attempt starts.
				if(null != connectedSSID && !connectedSSID.equals("") && !connectedSSID.equals("0x") && !connectedSSID.equals("<unknown ssid>")){
					connectedSSID = connectedSSID.toString().replace("\"", "").trim();
					if (wifiInfo.getSupplicantState() == SupplicantState.COMPLETED && ssid.equals(connectedSSID) && bssid.equals(connectedBSSID) && this.owner.state.equals("CONNECTED")) {
						Toast.makeText(this.context, "已连接当前wifi",Toast.LENGTH_SHORT).show();
						return;
					}
				}
				Message msg = Message.obtain();
				if(null == msg){
					msg = new Message();
				}
				this.owner.listView.setSelection(0);
				this.owner.headerView.showStatus(this.wifiInfo.getSSID(), "正在进行身份验证...");
				this.owner.headerView.showRefreshing();
				WifiConnectHeader.tag = "disconnected";
				// The message code follows the saved pwd: null or empty gives what 2, a value
				// containing "id:" gives 4, and any other value gives 3; obj is always this row's
				// network.
				String pwd = this.wifiInfo.getPwd();
				if(null != pwd && !pwd.equals("")){
					if(pwd.contains("id:")){
						msg.obj = this.wifiInfo;//包含识别码
						msg.what = 4;
						this.owner.handler.sendMessage(msg);
					}else{
						msg.obj = this.wifiInfo;//已保存密码
						msg.what = 3;
						this.owner.handler.sendMessage(msg);
					}
				}else{
					msg.obj = this.wifiInfo;
					msg.what = 2;
					this.owner.handler.sendMessage(msg);
				}
			}else{
				// Closes any open row menu before the new password popup replaces the adapter's
				// dialog reference.
				if(this.owner.getSelectedPosition() != -1){
					this.owner.hideMenu();
				}
				this.owner.dialog = new WifiPasswordPopup(this.context,LinearLayout.inflate(this.context, R.layout.wifi_dialog_layout, null));
				this.owner.dialog.getTitleText().setText(this.wifiInfo.getSSID());
				WifiDialogClickListener clickListener = new WifiDialogClickListener(this.owner, this.owner.dialog, this.wifiInfo, this.owner.handler);
				this.owner.dialog.getSaveButton().setOnClickListener(clickListener);
				this.owner.dialog.getCancelButton().setOnClickListener(clickListener);
				this.owner.dialog.showAtBottom(this.owner.listView);
			}
		}else if(v.getId() == R.id.wifi_listview_item_type1_right || v.getId() == R.id.wifi_listview_item_type2_right){
			// Only rows with status "f" or "l" have a menu; an open password popup is dismissed
			// first.
			if (this.wifiInfo.getStatus().equals("f")|| this.wifiInfo.getStatus().equals("l")) {
				if(this.owner.dialog != null && this.owner.dialog.isShowing()){
					this.owner.dialog.dismiss();
				}
				// Three cases. If the menu is closed and another row was selected, that row's menu
				// collapses and this one opens. If the menu is closed and this row is already
				// selected, it just opens. If the menu is open, it closes and selectedPosition
				// becomes -1.
				if(this.itemLayout.getVisibility() == View.GONE && this.owner.selectedPosition != this.position){
					// The selected row is read at selectedPosition + 1, and its view at that index
					// minus the first visible position; e.g. selectedPosition 3 with first visible
					// 2 gives child 2. The old menu is hidden only if that child is an on-screen
					// FrameLayout wrapping a LinearLayout, whose second child is the menu.
					WifiInfoParcelable temp = (WifiInfoParcelable)this.owner.listView.getItemAtPosition(this.owner.selectedPosition + 1);
					if(this.owner.selectedPosition != -1 && null != temp.getWifiInfo() && null == temp.getNonius() && this.owner.listView.getChildAt(this.owner.selectedPosition + 1 - this.owner.listView.getFirstVisiblePosition()) instanceof FrameLayout){
						FrameLayout tempFrame = (FrameLayout)this.owner.listView.getChildAt(this.owner.selectedPosition + 1 - this.owner.listView.getFirstVisiblePosition());
						if(null != tempFrame && tempFrame.getChildAt(0) instanceof LinearLayout){
							LinearLayout tempLayout = (LinearLayout)tempFrame.getChildAt(0);
							((LinearLayout)tempLayout.getChildAt(1)).setVisibility(View.GONE);
						}
					}
					this.owner.selectedPosition = this.position;
					this.itemLayout.setVisibility(View.VISIBLE);
				}else if(this.itemLayout.getVisibility() == View.GONE){
					this.itemLayout.setVisibility(View.VISIBLE);
					this.owner.selectedPosition = this.position;
				}else{
					this.itemLayout.setVisibility(View.GONE);
					this.owner.selectedPosition = -1;
				}
				// Rebinds the rows after selectedPosition has changed.
				this.owner.notifyDataSetChanged();
			}
		}
	}

}
