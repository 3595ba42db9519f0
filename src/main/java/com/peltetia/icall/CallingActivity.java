/*
 * Shows a call-waiting screen and watches the phone's call state for as long as the activity
 * lives. The listener is registered in onCreate and removed in onDestroy. When the "back" extra is
 * true, onCreate starts a ringing animation and queues two delayed messages on timeoutHandler.
 * Otherwise it sends the url, phone and ip extras through HttpRequest, with the reply going to
 * RequestCallback. The back key opens a confirmation dialog instead of closing the screen.
 */
package com.peltetia.icall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.ImageView;

import java.util.HashMap;

import com.peltetia.base.BaseActivity;
import com.peltetia.utils.HttpRequest;
import com.peltetia.view.ConfirmDialog;

import org.YiDont.peltetia.R;

@SuppressLint("HandlerLeak") public class CallingActivity extends BaseActivity{
	private String url="";
	private String phone="";
	private String ip="";
	private HashMap<String,String> params=new HashMap<String,String>();
	boolean flag=false;//标志，电话是否接入
	
	private String backPrompt="电话还未接入，是否返回到主界面？";
	ConfirmDialog confirmDialog;
	String networkPrompt="由于网络原因，电话还未接入，是否返回到主界面？";
	
	/**
	 * Receives what 0 and what 1, which onCreate queues only in the "back" branch.
	 */
	Handler timeoutHandler=new CallTimeoutHandler(this);
	private PhoneStateListener callStateListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//监听电话状态
		TelephonyManager telephonyManager=(TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		// Kept in a field so onDestroy can unregister this same instance.
		callStateListener=new CallStateListener(this);
		telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		
		Intent intent=getIntent();
		// The extra defaults to false, so an intent without it takes the request branch.
		if(getIntent().getBooleanExtra("back", false)){
			setContentView(R.layout.back_show_tishi);
			ImageView gifPhoneView=(ImageView) findViewById(R.id.vos_gif_phone);
			gifPhoneView.setImageResource(R.drawable.anim_list_phone_call);
			AnimationDrawable frameAnimation=(AnimationDrawable) gifPhoneView.getDrawable();
			frameAnimation.start();//开始动画
			
		    // Both messages are queued together: what 0 arrives 35000 ms and what 1 arrives 60000
		    // ms after onCreate.
		    timeoutHandler.sendEmptyMessageDelayed(0, 35*1000);//35秒倒计时
			timeoutHandler.sendEmptyMessageDelayed(1, 1*60*1000);//1分钟倒计时
		}else{
			url=intent.getStringExtra("url");
			phone=intent.getStringExtra("phone");
			ip=intent.getStringExtra("ip");
			// A missing extra gives null, and the HashMap stores it as a null value.
			params.put("ip", ip);
			params.put("phone", phone);
			// When url is null, nothing is sent and no layout is set in this branch.
			if(url!=null){
				new HttpRequest().send(url, params, new RequestCallback(this));
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(callStateListener, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode) {
			try{
				showDialog(backPrompt);
			}catch(Exception e){
			}
			// Returning true consumes the back press, so the activity does not finish by default.
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	final void showDialog(String message){
		// The dialog is built once, and later calls reshow it with its first message, ignoring the
		// message argument.
		if(null!=confirmDialog)
			confirmDialog.show();
		else{
			confirmDialog=new ConfirmDialog(this, R.style.custom_dialog);
			confirmDialog.setCancelable(true);
			confirmDialog.setCanceledOnTouchOutside(false);
			confirmDialog.setTitle("提示");
			confirmDialog.setMessage(message);
			confirmDialog.setPositiveButtonText("确认");
			confirmDialog.setNegativeButtonText("取消");
			confirmDialog.show();
			confirmDialog.getPositiveButton().setOnClickListener(new OkClickListener(this));
			confirmDialog.getNegativeButton().setOnClickListener(new CancelClickListener(this));
		}
	}
}
