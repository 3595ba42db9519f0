/*
 * Dialer for callback mode: it posts the caller and callee numbers to the server and does not
 * place a call itself; DialerFactory handles the reply. Unless the checkbox state saved by
 * SimCheckListener says to skip it, setNumber first shows a SIM charge warning whose buttons go to
 * CallbackClickListener. A CallManager timer posts messages to CallbackHandler, which calls back
 * into onTick and openRecharge.
 */
package com.peltetia.call;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import com.peltetia.net.ApiClient;
import com.peltetia.utils.AppPreferences;
import com.peltetia.utils.CallManager;
import com.peltetia.utils.ServerUrls;
import com.peltetia.utils.ToastUtil;
import com.peltetia.view.ConfirmDialog;

import java.util.HashMap;

import org.YiDont.peltetia.R;

@SuppressLint("HandlerLeak")
public final class CallbackDialer extends BaseDialer {
	
	 /**
	  * Field initialisers run after the BaseDialer constructor, so context is already set when
	  * timer and prefs are built from it.
	  */
	 private Handler handler = new CallbackHandler(this);
	 private CompoundButton.OnCheckedChangeListener checkedListener = new SimCheckListener(this);
	 CallManager timer = new CallManager(handler, context);
	 
	 /**
	  * Static flag set by DialerFactory.createDialer; it is true only when position 0 was the last
	  * one chosen.
	  */
	 public  static boolean callbackSelected = false; 
	 AppPreferences prefs=new AppPreferences(context, "system");
	 public CallbackDialer(Context context) {super(context);}


	  @Override
	  public final void setNumber(String number) {
	    super.setNumber(number);
	    // When getStyleTishi returns true, the warning dialog is skipped and the callback request
	    // goes out at once.
	    if(prefs.getStyleTishi()){
			startCallback(number);	
		}else{
			 final ConfirmDialog dialog = new ConfirmDialog(context, R.style.dialog2);
			  dialog.setTitleText("温馨提示");
			  dialog.setContentText("请确定您的SIM卡套餐是接听免费\n否则，通话过程中会被运营商收取一定的费用\n费用由 [SIM运营商套餐标准收取]");
			  dialog.setSaveText("取消");
			  dialog.setCancelText("直接拨打");
			  dialog.setCheckBoxText("不再提示");
			  dialog.setCancelable(true);
			  dialog.setCanceledOnTouchOutside(true);
			  dialog.show();
			  Button primaryButton = dialog.getSaveButton();
			  Button secondaryButton = dialog.getCancelButton();
			  secondaryButton.setId(2);
			   
			  View.OnClickListener positiveClick = new CallbackClickListener(this, dialog, number);
			  primaryButton.setOnClickListener(positiveClick);
			  secondaryButton.setOnClickListener(positiveClick);
			  dialog.getCheckBox().setOnCheckedChangeListener(checkedListener);
		}
	  }

	final void startCallback(String number) {
		// canDial shows the no-network dialog itself when it returns false, so this method has
		// nothing more to do in that case.
		if(canDial()){
			String url = ServerUrls.getDialBackUrl();
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("act", "startcall");
			// The request carries act=startcall, the logged-in phone as fromphone, the target as
			// tophone and the stored sign.
			params.put("fromphone", prefs.getLogPhone());
			params.put("tophone", number);
			params.put("sign", prefs.getSign());
			String requestLog = "回拨请求数据===url="+url+ "----其他数据是=="+params;
			ApiClient.getInstance().sendRequest(params, url,
					new DialerFactory(this));
			ToastUtil.showToast(context, "正在拨打电话中，请稍候！", true);
		}
	}

	@Override
	  public final void onTick() {
	    // Reached through CallbackHandler on message 1; hangs up through the timer.
	    timer.hangUp();
	  }
	  
	  @Override
	  public final void openRecharge() {
	    new CallSettlement(context).sendEndCallRequest();
	  }
	  
	@Override
	public final boolean canDial() {
		boolean connect = false;
		ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Any one network in the CONNECTED state counts. An empty array leaves connect false and
		// opens the no-network prompt with mode 2.
		final NetworkInfo[] netInfo = conMan.getAllNetworkInfo();
		for (int i = 0; i < netInfo.length; i++) {
			if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
				connect = true;
				break;
			}
		}
		if (!connect) showDialog(number, 2);
		return connect;
	}
	
}
