/*
 * Full-screen popup that asks for a Wi-Fi password, built around the view passed in as anchorView,
 * which serves as its content. The constructor wires the close listener to the background and
 * close icon, the length watcher to the password field, and the visibility toggle to the checkbox.
 * Callers fill in the title and attach their own actions through the getters, then call
 * showAtBottom. saveButton and passwordEditText are package-visible so the listeners can change
 * them directly.
 */
package org.obsaza.soft.wifi.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.YiDont.peltetia.R;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public final class WifiPasswordPopup extends PopupWindow {

	private LinearLayout popupBackground;

	private View anchorView;

	private ImageView closeImage;

	/** 密码输入框 */
	WiFiEditText passwordEditText;

	/** 标题文字 */
	private TextView titleText;

	/** 显示密码复选框 */
	private CheckBox showPasswordCheckBox;

	/** 取消按钮 */
	private Button cancelButton;

	/** 保存按钮 */
	Button saveButton;

	/** 密码变化监听 */
	private TextWatcher passwordWatcher = new PasswordTextWatcher(this);

	public WifiPasswordPopup(Context context, View anchorView) {
		// The passed view becomes the popup's content, sized to match its parent in both
		// directions.
		super(anchorView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		this.anchorView = anchorView;
		// Every lookup is cast unchecked, so the content must contain all these ids with matching
		// widget types.
		popupBackground = (LinearLayout) this.anchorView
				.findViewById(R.id.wifi_popup_null);
		closeImage = (ImageView) this.anchorView
				.findViewById(R.id.pop_close_img);

		// One listener serves both views and branches on the clicked view's id.
		PopupCloseListener listener = new PopupCloseListener(this);

		popupBackground.setOnClickListener(listener);
		closeImage.setOnClickListener(listener);

		passwordEditText = (WiFiEditText) this.anchorView
				.findViewById(R.id.wifidialog_pwd);
		titleText = (TextView) this.anchorView
				.findViewById(R.id.wifidialog_title);
		showPasswordCheckBox = (CheckBox) this.anchorView
				.findViewById(R.id.isShowPWD_checkbox);
		cancelButton = (Button) this.anchorView
				.findViewById(R.id.wifidialog_cancle);
		saveButton = (Button) this.anchorView
				.findViewById(R.id.wifidialog_save);

		// The watcher updates the save button on each text change; until the first edit, the
		// button keeps its layout state.
		passwordEditText.getEditText().addTextChangedListener(passwordWatcher);
		showPasswordCheckBox.setOnCheckedChangeListener(new ShowPasswordListener(this));

		// Focusable lets the password field receive keyboard input, and ADJUST_RESIZE resizes the
		// window when the soft keyboard opens.
		this.setFocusable(true);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		this.setOutsideTouchable(true);

		this.setBackgroundDrawable(new BitmapDrawable());

		this.setAnimationStyle(R.style.pop_anim_style);

		// This replaces the earlier background; ColorDrawable(0) is fully transparent and still
		// gives the window a non-null background.
		this.setBackgroundDrawable(new ColorDrawable(0));
	}

	public final void showAtBottom(View parent) {
		// Does nothing when parent is null or the popup is already showing, so repeated calls do
		// not open it twice.
		if (parent != null && !this.isShowing())
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	public final WiFiEditText getPasswordEditText() {
		return passwordEditText;
	}

	public final Button getCancelButton() {
		return cancelButton;
	}

	public final Button getSaveButton() {
		return saveButton;
	}

	public final TextView getTitleText() {
		return titleText;
	}
}
