/*
 * Screen for setting or verifying a gesture password. onCreate builds the layout in code: a
 * vertical content layout holding a tip text and a GestureLockView, added to the frame from the
 * layout file. The stored password, read from the preferences named gestruelock, decides the
 * starting state. If one is present it is decrypted and the view is put in mode 45 for
 * verification; otherwise the view starts in mode 43 with an empty password. Callbacks from the
 * view update the tip text, clear the stored password or close the screen.
 */
package com.peltetia.sms;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.peltetia.base.BaseActivity;
import com.peltetia.utils.AppPreferences;
import com.peltetia.utils.CommonUtils;
import com.peltetia.view.GestureLockView;
import com.peltetia.view.GestureResultListener;
import com.peltetia.view.PasswordClearListener;
import com.peltetia.view.TopLayout;

import org.YiDont.peltetia.R;

/**
 *  手势密码
 */
@TargetApi(8)
public class GestrueLockActivity extends  BaseActivity implements PasswordClearListener, GestureResultListener{
	
	private Context context;
	private GestureLockView gestureView;
	private FrameLayout frameLayout;
	private FrameLayout.LayoutParams gestureParams;
	private LinearLayout contentLayout;
	private TextView tipText;
	private int screenWidth;
	private int screenHeight;
	private TopLayout topLayout;
	
	private AppPreferences passwordStore;
    @Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState); 
        setContentView(R.layout.gestruelock);  
        context = this;
        // All reads and writes of the gesture password go through this store, so onPasswordClear
        // empties the same value that onCreate reads.
        passwordStore = new AppPreferences(context, "gestruelock");
        frameLayout = (FrameLayout) findViewById(R.id.gestrue_frame);
        gestureView = new GestureLockView(this);
        topLayout = (TopLayout) findViewById(R.id.gestrue_top);
        topLayout.setTitle("手势加密", false);
        // 内容区域布局参数
        LayoutParams parms = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        contentLayout = new LinearLayout(this);
        contentLayout.setLayoutParams(parms);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
    	contentLayout.setGravity(Gravity.CENTER);
        contentLayout.setClickable(false);
        // 提示文字布局参数
        LayoutParams topParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tipText = new TextView(this);
        tipText.setLayoutParams(topParams);
        tipText.setGravity(Gravity.CENTER_HORIZONTAL);
        tipText.setTextColor(Color.parseColor("#fbfbfb"));
        tipText.setTextSize(20);
        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        Log.e("width", screenWidth+"");
        Log.e("height", screenHeight+"");
        
        // 九宫格参数
        gestureParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
        gestureParams.gravity = Gravity.CENTER_VERTICAL;
        gestureView.setLayoutParams(gestureParams);
        // An empty stored string is treated as no password set, which chooses the setup branch
        // below.
        if (!passwordStore.getGestureLock().equals("")) {  
        	try {
				// The stored value is passed through aesDecrypt before use. If that throws, the exception
				// is only printed, so no mode or tip text is set.
				gestureView.setPassword(CommonUtils.aesDecrypt("AESUtils", passwordStore.getGestureLock()));
		        gestureView.setMode(45);
		        tipText.setText("请先验证密码");
			} catch (Exception e) {
				e.printStackTrace();
			} 
        } else {  
        	gestureView.setPassword("");
        	gestureView.setMode(43);
        	tipText.setText("请开始加密或者选择退出");
        }
        // The tip sits above the gesture grid because the views are added to the vertical layout
        // in this order.
        contentLayout.addView(tipText);
        contentLayout.addView(gestureView);
        frameLayout.addView(contentLayout);
        // Listeners are attached after the view is placed, and the callbacks below all act on
        // tipText, gestureView and passwordStore as set up above.
        gestureView.setGestureResultListener(this);
        gestureView.setPasswordClearListener(this);
        contentLayout.setBackgroundResource(R.drawable.call_bg);
    }

	@Override
	public final void onPasswordClear(boolean isCleared) {
		if (isCleared) {
			passwordStore.setGestureLock("");
			tipText.setText("已清空密码，请开始加密或者选择退出");
			gestureView.setMode(43);
		}
	}

	@Override
	public final void onCancel() {
		finish();
	}

	@Override
	public final void onVerifyRetry() {
		tipText.setText("请重新验证密码");
	}

	@Override
	public final void onVerifyError() {
		tipText.setText("验证错误，请重新加密");
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
