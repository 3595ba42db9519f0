/*
 * Handles the save and cancel buttons of one WifiPasswordPopup, bound to the network it was opened
 * for. Save with a non-empty password stores that password on the network object, scrolls the list
 * to the top and sets the header to its authenticating state. It then posts a message to the given
 * handler with what 1 and the network as obj. An empty password only shows a toast.
 */
package org.obsaza.soft.wifi.connect;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.peltetia.utils.CommonUtils;

import org.YiDont.peltetia.R;
import org.obsaza.soft.wifi.bean.WifiInfoSerializable;
import org.obsaza.soft.wifi.view.WifiPasswordPopup;

/**
 * WIFI密码弹出框按键事件监听类，点击其中的保存按钮后向Handler发送连接消息
 */
final class WifiDialogClickListener implements View.OnClickListener{

	private WifiListAdapter owner;
	private WifiPasswordPopup dialog;
	private WifiInfoSerializable wifiInfo;
	private Handler handler;
	
	public WifiDialogClickListener(WifiListAdapter owner, WifiPasswordPopup dialog, WifiInfoSerializable wifiInfo, Handler handler){
		this.owner = owner;
		this.dialog = dialog;
		this.wifiInfo = wifiInfo;
		this.handler = handler;
	}
	
	@Override
	public final void onClick(View v) {
		long clickTime = System.currentTimeMillis();
		// Shares lastDialogClickTime with the owner, so a click within dialogClickInterval of the last
		// accepted click is dropped.
		if((clickTime - this.owner.lastDialogClickTime) < this.owner.dialogClickInterval){
			return;
		}
		this.owner.lastDialogClickTime = clickTime;
		if (v.getId() == R.id.wifidialog_save) {
			CommonUtils.logDebug("Hao","加密wifi——"+wifiInfo.getSSID(),true);
			String password = this.dialog.getPasswordEditText().getText();
			if(null != password && !password.equals("")){
				this.owner.listView.setSelection(0);
				this.owner.headerView.showStatus(wifiInfo.getSSID(), "正在进行身份验证...");
				this.owner.headerView.showRefreshing();
				WifiConnectHeader.tag = "disconnected";
				wifiInfo.setPwd(password);
				// Falls back to a plain constructor if obtain yields no pooled message.
				Message msg = Message.obtain();
				if(null == msg){
					msg = new Message();
				}
				msg.obj = this.wifiInfo;
				msg.what = 1;
				this.handler.sendMessage(msg);
			}else{
				Toast.makeText(this.owner.context,"请输入密码",Toast.LENGTH_SHORT).show();
			}
			// The popup closes after save even when the password was empty, so retrying means
			// reopening it.
			dialog.dismiss();
		}else if(v.getId() == R.id.wifidialog_cancle){
			CommonUtils.logDebug("Hao","加密wifi——取消",true);
			dialog.dismiss();
		}
	}

}
