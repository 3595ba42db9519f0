/*
 * Builds, in code, a white horizontal bar holding a growing EditText and a send TextView, filled
 * from the XML text, hint and button-text attributes. Each constructor reads the attributes and
 * the screen size before initViews, which uses both. Button clicks pass through SendClickListener,
 * which reads and writes this view's package-private sendListener, lastClickTime and clickInterval
 * fields.
 */
package com.peltetia.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.YiDont.peltetia.R;
import org.obsaza.res.AttrIds;

/**
 * 带发送按钮的EditText
 * 
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SendEditView extends LinearLayout {
	// 文本框
	private EditText editText;
	// 发送按钮
	private TextView sendButton;
	// 输入框提示文本
	private CharSequence hint = "";
	/**
	 * When this is null or empty, initViews falls back to the built-in button label.
	 */
	private CharSequence buttonText = "";
	/**
	 * Initial input text, applied only when it is non-null and non-empty.
	 */
	private CharSequence text = "";
	// 发送事件
	SendListener sendListener;
	// 上次点击时间
	long lastClickTime = 0;
	// 点击间隔
	int clickInterval = 1500;
	// 窗口大小
	private int[] screenSize = new int[2];
	private Context context;

	public SendEditView(Context context) {
		super(context);
		this.context = context;
		// Without attributes, hint, text and buttonText stay empty, so no hint is set and the
		// button shows its default label.
		initScreenSize();
		initViews();
	}

	public SendEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		readAttributes(attrs);
		initScreenSize();
		initViews();
	}

	public SendEditView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		readAttributes(attrs);
		initScreenSize();
		initViews();
	}

	/**
	 * 读取xml文件参数
	 */
	@SuppressLint("Recycle")
	private void readAttributes(AttributeSet attrs) {
		// Indices 0, 1 and 2 are positions in AttrIds.sendEditViewIds, not attribute ids; getText
		// gives null for an absent attribute, and initViews treats that like empty.
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				AttrIds.sendEditViewIds);
		text = typedArray.getText(0);
		hint = typedArray.getText(1);
		buttonText = typedArray.getText(2);
		String defaultHint = "default_hint--" + hint;
	}

	/**
	 * 获取屏幕大小
	 */
	private void initScreenSize() {
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// This is the whole display size in pixels, not this view's size; only the width is used
		// later, for padding.
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		int screenHeight = windowManager.getDefaultDisplay().getHeight();
		screenSize[0] = screenWidth;
		screenSize[1] = screenHeight;
	}

	// 初始化控件
	private void initViews() {
		this.setOrientation(HORIZONTAL);
		this.setLayoutParams(new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		this.setBackgroundColor(Color.parseColor("#ffffff"));
		this.setGravity(Gravity.CENTER_VERTICAL);
		// Padding and the button's left margin are a sixtieth of the screen width, e.g. 1080 px
		// gives 18 px.
		int padding = screenSize[0] / 60;
		this.setPadding(padding, padding, padding, padding);
		LayoutParams editParams = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Weight 1 lets the text field take the width left over after the wrap-content button.
		editParams.weight = 1;
		editText = new EditText(context);
		editText.setTextSize(17);
		editText.setTextColor(Color.parseColor("#3a3a3a"));
		editText.setMaxEms(150);
		editText.setMaxLines(5);
		editText.setBackgroundResource(R.drawable.shape_send_edit);
		editText.setHintTextColor(Color.parseColor("#bababa"));
		this.addView(editText, editParams);
		LayoutParams buttonParams = new LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		sendButton = new TextView(context);
		sendButton.setTextSize(15);
		buttonParams.setMargins(padding, 0, 0, 0);
		// Keeps the button at the bottom edge as the field grows to as many as five lines.
		buttonParams.gravity = Gravity.BOTTOM;
		sendButton.setTextColor(Color.parseColor("#ffffff"));
		sendButton.setBackgroundResource(R.drawable.selector_send_edit_btn);
		this.addView(sendButton, buttonParams);
		if (hint != null && !hint.equals("")) {
			editText.setHint(hint);
		}
		if (buttonText != null && !buttonText.equals("")) {
			sendButton.setText(buttonText);
		} else {
			sendButton.setText("发送");
		}
		if (text != null && !text.equals("")) {
			editText.setText(text);
		}
		this.sendButton.setOnClickListener(new SendClickListener(this));
	}

	// 设置发送监听器
	public final void setSendListener(SendListener listener) {
		// Null is allowed: clicks are then dropped, but they still restart the interval.
		this.sendListener = listener;
	}

	/**
	 * 获取输入框
	 */
	public final EditText getEditText() {
		return editText;
	}
}
