/*
 * Shows an invitation screen with a QR code, the user's own invitation code, a field for
 * activating another code, and copy, help and share actions. The QR code is built from the stored
 * share URL, or from the server call URL when none is stored. Every clickable view gets its own
 * ShareCodeClickListener. The static helpers take the activity as an argument and use its fields
 * directly. showActivating and restoreActivateButton lock and unlock the edit field and submit
 * button. requestActivate sends the code through ApiClient with a ShareCodeCallback, and
 * handleActivateResult unlocks the input before reading the reply.
 */
package com.peltetia.settings;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltetia.base.BaseActivity;
import com.peltetia.bean.UserInfo;
import com.peltetia.net.ApiClient;
import com.peltetia.utils.AppPreferences;
import com.peltetia.utils.CommonUtils;
import com.peltetia.utils.ErrorMessages;
import com.peltetia.utils.ServerUrls;
import com.peltetia.utils.ToastUtil;
import com.peltetia.view.ConfirmDialog;
import com.peltetia.view.TopLayout;
import com.google.zxing.WriterException;

import java.util.HashMap;

import org.YiDont.peltetia.R;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareCodeActivity extends BaseActivity {
	private TopLayout topLayout;
	private ImageView qrImageView;
	EditText codeEdit;
	TextView submitView;
	private Bitmap qrBitmap;
	Context context;
	AppPreferences prefs;
	private int[] clickableIds = new int[] { R.id.share_code_copy, R.id.share_code_help};
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_code_main);
		context = this;
		prefs = new AppPreferences(context, "system");
		// Both null and empty stored values fall back to the call URL.
		String codeUrl = prefs.getShareUrl();
		if (codeUrl == null || codeUrl.equals(""))
			codeUrl = ServerUrls.getCallUrl();
		int codeWidth = prefs.getWidth();
		try {
			// If encoding fails, qrBitmap stays null and the image view is left without a picture.
			qrBitmap = CommonUtils.createQrCode(codeUrl, codeWidth);
		} catch (WriterException e) {
			e.printStackTrace();
		}
        
		topLayout = (TopLayout) findViewById(R.id.qr_code_toplayout);
		topLayout.setTitle("二维码分享", false);
		topLayout.setRightBackground(R.drawable.selector_icon_share,true);
		topLayout.setTopRightClickListener(new ShareCodeClickListener(ShareCodeActivity.this, 500));
		
		qrImageView = (ImageView) findViewById(R.id.qr_code_img);
		qrImageView.setImageBitmap(qrBitmap);
		codeEdit=(EditText) findViewById(R.id.share_code_edit);
		// The copy and help text views each get a separate listener instance.
		for (int viewId : clickableIds) {
			TextView textView = (TextView) findViewById(viewId);
			textView.setOnClickListener(new ShareCodeClickListener(ShareCodeActivity.this, 500));
		}
		TextView shareCodeView = (TextView) findViewById(R.id.share_code_show);
		shareCodeView.setOnClickListener(new ShareCodeClickListener(ShareCodeActivity.this, 500));
		UserInfo info = prefs.getUserInfo();
		String shareCodeStr;
		// With no user info or an empty code, the label shows only its prefix.
		if (info != null && !TextUtils.isEmpty(info.getSharecode()))
			shareCodeStr = "您的邀请码为："+info.getSharecode();
		else
			shareCodeStr = "您的邀请码为：";
		shareCodeView.setText(shareCodeStr);
		submitView = (TextView) findViewById(R.id.share_code_submit);
		submitView.setOnClickListener(new ShareCodeClickListener(ShareCodeActivity.this, 500));
		
	}
    
    /**
     * Disables input and relabels the button so that no second submit can be made while a request
     * is pending.
     */
    static void showActivating(ShareCodeActivity activity)
    {
    	activity.codeEdit.setEnabled(false);
    	activity.submitView.setClickable(false);
    	activity.submitView.setText("激活中...");
    }
    
    /**
     * Undoes showActivating, re-enabling the field and restoring the original button label.
     */
    final void restoreActivateButton()
    {
    	codeEdit.setEnabled(true);
    	submitView.setClickable(true);
    	submitView.setText("激   活");
   
    }
    
    static void requestActivate(ShareCodeActivity activity, String code)
    {
    	String url = ServerUrls.getApiUrl();
    	// The request carries the action name, the stored sign and login phone, and the entered
    	// code.
    	HashMap map = new HashMap<>();
    	map.put("act", "activate_share");
    	map.put("sign", activity.prefs.getSign());
    	map.put("logphone", activity.prefs.getLogPhone());
    	map.put("code", code);
    	ApiClient.getInstance().sendRequest(map, url, new ShareCodeCallback(activity));
    }
    
    static void handleActivateResult(ShareCodeActivity activity, String result)
    {
    	// The button is restored before parsing, so the input is usable again even when the reply
    	// cannot be read.
    	activity.restoreActivateButton();
    	try {
    		String error = new JSONObject(result).getString("error");
    		// Success is only an error value equal to "100000". For example, {"error":"100000"}
    		// sends the broadcast and a toast, and any other value goes to ErrorMessages. A reply
    		// without an "error" key throws JSONException, which is only printed, so no message
    		// appears.
    		if (error.equals(String.valueOf(100000))) {
    			// notify listeners that the balance changed
    			Intent intent = new Intent("org.yidont.gold_action");
    			// Receivers of this action get a ref extra of 3332.
    			intent.putExtra("ref", 3332);
    			activity.context.sendBroadcast(intent);
    			ToastUtil.showToast(activity.context, "激活成功", true);
    		} else {
    			ErrorMessages.showError(activity.context, error, true);
    		}
    	} catch (JSONException e) {
    		e.printStackTrace();
    	}
    }
    
    static void showShareHelpDialog(ShareCodeActivity activity)
    {
    	UserInfo info = activity.prefs.getUserInfo();
    	String message;
    	// sharetext appears twice, once as the user's reward and once as the friend's.
    	if (info != null && !TextUtils.isEmpty(info.getSharetext()))
    		message = "您有且只有一次机会可以激活邀请码，成功激活后，您可得"
    				+ info.getSharetext()
    				+ "哦！同时邀请您的好友也会得到"
    				+ info.getSharetext()
    				+ "奖励。心动了么？赶紧分享给好友吧~温馨提示，只有登录账户才有时长送哦！";
    	else
    		message = "您有且只有一次机会可以激活邀请码，成功激活后，您可得到大量时长哦！同时邀请您的好友也会得到大量时长奖励。心动了么？赶紧分享给好友吧~温馨提示，只有登录账户才有时长送哦！";
    	ConfirmDialog dialog = new ConfirmDialog(activity.context, R.style.dialog2);
    	dialog.setContentHidden(false);
    	dialog.setButtonsShown(true);
    	dialog.setTitleText("分享说明");
    	dialog.setContentText(message);
    	dialog.setCancelText("取消");
    	dialog.setSaveText("确定");
    	dialog.show();
    	// Cancel gets a CloseClickListener and confirm gets a DismissClickListener, both holding
    	// the dialog.
    	dialog.getCancelButton().setOnClickListener(new CloseClickListener(activity, dialog));
    	dialog.getSaveButton().setOnClickListener(new DismissClickListener(activity, dialog));
    }
    
    static void shareToFriends(ShareCodeActivity activity, Context context)
    {
    	UserInfo info = activity.prefs.getUserInfo();
    	// The default text uses the server call URL when there is no user info.
    	String shareUrl = ServerUrls.getCallUrl();
    	String shareText = "[好友分享]\n飞讯电话助手-\"" + shareUrl
    			+ "电话免费打！\"(请用浏览器下载并安装)\n";
    	// A stored share URL only reaches the text when a share code is also present. For example,
    	// with a URL but an empty code, the default text with the call URL is sent.
    	if (info != null) {
    		if (!TextUtils.isEmpty(info.getShareurl()))
    			shareUrl = info.getShareurl();
    		if (!TextUtils.isEmpty(info.getSharecode()))
    			shareText = "[好友分享]\n飞讯电话助手-\"" + shareUrl
    					+ "电话免费打！\"(请用浏览器下载并安装)\n好友邀请码："
    					+ info.getSharecode();
    	}
    	Intent intent = new Intent("android.intent.action.SEND");
    	intent.setType("text/plain");
    	intent.putExtra("android.intent.extra.SUBJECT", "飞讯电话助手");
    	intent.putExtra("android.intent.extra.TEXT", shareText);
    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	// The chooser lists the apps that can handle a plain-text SEND, with the subject and text
    	// as extras.
    	context.startActivity(Intent.createChooser(intent, "飞讯电话助手分享"));
    }
    
}
