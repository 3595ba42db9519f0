/*
 * Holds the context and target number shared by all dialers. It checks a number against the
 * logged-in phone and shows a two-button prompt whose buttons go to DialogClickListener.
 * Subclasses override setNumber, canDial, onTick and openRecharge. Here those hooks do nothing and
 * canDial always returns true, so only checkNumber and showDialog carry behaviour.
 */
package com.peltetia.call;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.normetix.api.ISipService;
import com.peltetia.utils.AppPreferences;
import com.peltetia.utils.ToastUtil;
import com.peltetia.view.ConfirmDialog;

import org.YiDont.peltetia.R;

public class BaseDialer {
  /**
   * Each prompt array holds the dialog text, the confirm label and the cancel label in that order,
   * and showDialog reads indexes 0 to 2.
   */
  private String[] loginPrompts = { "没登录帐号，是否登录?    \n或直接采用本地拨打", "登录", "本地拨打" };
  private String[] wifiPrompts = { "没有网络连接，是否连接WiFi?\n或直接采用本地拨打", "连接WiFi", "本地拨打" };
  protected Context context;
  protected String number;
  
  public BaseDialer(Context context){
	  this.context = context;
  }
  
  public void setSipService(ISipService mSipService) { }
  
  public void setNumber(String number) {
    this.number = number;
  }
  
  public void openRecharge() {  }
  
  public void onTick() {}

  public final void showSettlement(String time) {
    DialerFactory.showSettlementDialog(this.context, time);
  }

  /**
   * Returns true only when a logged-in phone is stored and differs from number. An equal number
   * shows a toast, and a missing phone opens the login prompt (mode 1); both return false.
   */
  public boolean checkNumber(String number) {
    String mobile = new AppPreferences(context, "system").getLogPhone();
    boolean b = false;
    if ((mobile != null) && (!mobile.equals(""))) {
      if (number.equals(mobile)) 
    	  ToastUtil.showToast(context, "拨打号码与登录账号一样,无法拨打!", true);
      else b = true;
    } else showDialog(number, 1);
   return b;
  }

  public boolean canDial() { return true; }

  // mode 1: not logged in, otherwise: no network
  public final void showDialog(String text, int mode) {
    String[] str = mode == 1 ? loginPrompts : wifiPrompts;
    final ConfirmDialog mDialog = new ConfirmDialog(context, R.style.dialog2);
    mDialog.setTitleText("温馨提示");
    mDialog.setContentText(str[0]);
    mDialog.setSaveText(str[1]);
    mDialog.setCancelText(str[2]);
    mDialog.setCancelable(false);
    mDialog.setCanceledOnTouchOutside(true);
    mDialog.show();
    Button ok = mDialog.getSaveButton();
    Button cancel = mDialog.getCancelButton();
    // DialogClickListener switches on these ids: 1 opens login or WiFi setup, and 2 falls back to
    // local dialing.
    cancel.setId(2);
    ok.setId(1);
    View.OnClickListener onClick = new DialogClickListener(this, mDialog, mode, text);
    ok.setOnClickListener(onClick);
    cancel.setOnClickListener(onClick);
  }
}
