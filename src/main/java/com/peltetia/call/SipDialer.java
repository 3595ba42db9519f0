/*
 * Dialer for direct SIP calls. setNumber checks the network, then either requests a call from the
 * server at once (when sipStarted is set) or parks the number with SipAccountManager and asks the
 * SIP service to start. startSipCall posts the caller, callee, SIP host and port, and the device
 * id, and CallResponseListener places the call over sipService when the reply allows it. The timer
 * posts messages to SipHandler, which calls onTick and openRecharge.
 */
package com.peltetia.call;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.RemoteException;
import android.view.View;
import android.widget.Button;

import com.normetix.api.ISipService;
import com.peltetia.main.MainTabActivity;
import com.peltetia.utils.AppPreferences;
import com.peltetia.utils.CallManager;
import com.peltetia.utils.CommonUtils;
import com.peltetia.utils.PhoneUtils;
import com.peltetia.utils.ServerUrls;
import com.peltetia.utils.SignedPostSender;
import com.peltetia.utils.ToastUtil;
import com.peltetia.view.ConfirmDialog;

import java.util.HashMap;

import org.YiDont.peltetia.R;

@SuppressLint("HandlerLeak")
public final class SipDialer extends BaseDialer {
	
	  private Handler handler = new SipHandler(this);
	  /**
	   * Static, so every SipDialer shares this flag; this class only reads it.
	   */
	  public static boolean sipStarted = false; 
	  /**
	   * CallResponseListener reads this before dialing, and no code here changes it.
	   */
	  boolean stripSeparators = true;
	  ISipService sipService;
	  
	  @Override
	  public final void setSipService(ISipService sip) {
	    this.sipService = sip;
	  }
	  /**
	   * Built during field initialisation, after BaseDialer's constructor has set context and
	   * after handler above has been assigned.
	   */
	  CallManager timer = new CallManager(handler, context);
	  
	  @Override
	  public final void setNumber(String number) {
	    super.setNumber(number);
	    if (canDial()) {
	      if (sipStarted) {
	        // This second check runs only after the first one found WiFi. If WiFi has dropped in
	        // between, it shows the matching dialog and no request is sent.
	        if (canDial())
	          startSipCall(number);
	      } else {
	    	// The cast needs this dialer to have been created with an Activity context.
	    	SipAccountManager.getInstance((Activity)this.context).setPendingPhone(number);
	        try {
	          // Falls back to the service held by the main tab when none was injected; with no
	          // service bound yet, the number stays parked.
	          if ((this.sipService == null) && (MainTabActivity.sipService != null)) 
	        	  this.sipService=MainTabActivity.sipService;
	          if (this.sipService != null)
	        	  this.sipService.sipStart();
	        } catch (RemoteException e) { e.printStackTrace(); } 
	      }
	    }
	  }

	public SipDialer(Context context) { super(context);}
  
   final void startSipCall(String number) {
	 AppPreferences prefs = new AppPreferences(this.context, "system");
	 // The decoded code must hold the host before a "-" and the port after it. For example,
	 // "host-5060" gives ip "host" and port "5060"; with no "-", reading address[1] throws
	 // ArrayIndexOutOfBoundsException.
	 String sipCode = CommonUtils.decodeSipCode(prefs.getSipCode());
	 String[] address = sipCode.split("-");
	 String url = ServerUrls.getStartCallUrl();
	 HashMap<String, String> params = new HashMap<String, String>();
	 params.put("fromphone", prefs.getLogPhone());
	 params.put("tophone", number);
	 params.put("ip", address[0]);
	 params.put("port", address[1]);
	 params.put("sim", PhoneUtils.getImei(this.context));
	 // The toast appears right after posting, before any reply arrives.
	 new SignedPostSender().postEncryptedRequest(url, params, new CallResponseListener(this, number));
     ToastUtil.showToast(this.context, "拨打中,请稍等几秒...", true);
  }
  
  @Override
  public final void onTick() {
    // Reached through SipHandler on message 1; hangs up through the timer.
    timer.hangUp();
  }
  
  @Override
  public final void openRecharge() {
    new CallSettlement(context).sendEndCallRequest();
  }

  @Override
  public final boolean canDial() {
    // When WiFi is connected the call proceeds at once. Otherwise a dialog is shown and false is
    // returned even when mobile data is connected.
    boolean bool = CommonUtils.isWifiConnected(this.context);
    if (!bool) {
      boolean connect = false;
      // This is the same scan as CallbackDialer.canDial: any network in the CONNECTED state
      // counts.
      final NetworkInfo[] netInfo = ((ConnectivityManager)this.context.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo();
      for (int i = 0; i < netInfo.length; i++) {
    	if (netInfo[i].getState() != NetworkInfo.State.CONNECTED) continue;
        connect = true;
        break;
      }
      // Connected but not on WiFi: warn about data use and let
      // SipDialogClickListener decide.
      if (connect) {
        // This copy of the number is handed to SipDialogClickListener together with the dialog.
        String number = this.number;
        final ConfirmDialog mDialog = new ConfirmDialog(this.context, R.style.dialog2);
	    mDialog.setTitleText("温馨提示");
	    mDialog.setContentText("当前是2G/3G/4G流量,拨打会消耗很\n大带宽,建议连接wifi拨打\n如有疑问请查看详细说明介绍");
	    mDialog.setSaveText("连接WiFi");
	    mDialog.setCancelText("直接拨打"); 
	    mDialog.setCancelable(false);
	    mDialog.setCanceledOnTouchOutside(true);
	    mDialog.show();
	    Button ok = mDialog.getSaveButton();
	    Button cancel = mDialog.getCancelButton();
	    cancel.setId(2);
	    ok.setId(1);
	    View.OnClickListener onClick = new SipDialogClickListener(this, mDialog, number);
	    ok.setOnClickListener(onClick);
	    cancel.setOnClickListener(onClick);
      } else showDialog(this.number, 2);//没网络
    }
    return bool;
  }
}
