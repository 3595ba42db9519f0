/*
 * Handles clicks on the dial screen's buttons, picking the action by view id. The title image
 * opens a popup menu and the top button scrolls the call log to its start. The call, message and
 * contact buttons work on the fragment's dial input. The call button dials through
 * DialFragment.callNumber, the message button starts SmsSendNew with a MsgBean, and the contact
 * button starts ContactEdit with a PhoneBean. The contact button's tag is read here and is written
 * by InputWatcher, which sets it to "add" whenever the input is non-empty.
 */
package com.peltetia.dial;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.peltetia.bean.MsgBean;
import com.peltetia.bean.PhoneBean;
import com.peltetia.contact.ContactEdit;
import com.peltetia.sms.SmsSendNew;
import com.peltetia.utils.AppPreferences;
import com.peltetia.utils.ToastUtil;
import com.peltetia.view.TitlePopupMenu;

import org.YiDont.peltetia.R;

final class DialClickListener implements View.OnClickListener {
    private DialFragment fragment;

    DialClickListener(DialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Computed once from the raw text, spaces included, before the switch; the message and
        // contact branches rely on it.
        boolean isEmpty = this.fragment.digitsText.getText().toString().equals("");
        switch (v.getId()) {
            case R.id.main_tab_title_img:
                TitlePopupMenu menu = new TitlePopupMenu(this.fragment.tabActivity, LayoutInflater.from(this.fragment.tabActivity).inflate(R.layout.pop_main_title, null, false));
                menu.show(v);
                break;
            case R.id.main_call_top:
                this.fragment.callLogList.scrollToTop(0);
                break;
            case R.id.main_call_bottom_call:// 呼叫联系人
                // Spaces come from InputWatcher's formatting, so they are stripped before any
                // comparison or length check.
                String number = this.fragment.digitsText.getText().toString().replace(" ", "");
                AppPreferences appSettings = new AppPreferences(this.fragment.tabActivity, "system");
                // Setting codes in callStyleCodes[0..3] store a call style and never dial.
                if (number.equals(this.fragment.callStyleCodes[0])) {
                    appSettings.setCallStyle("0");
                    ToastUtil.doNothing();
                } else if (number.equals(this.fragment.callStyleCodes[1])) {
                    appSettings.setCallStyle("1");
                    ToastUtil.doNothing();
                } else if (number.equals(this.fragment.callStyleCodes[2])) {
                    appSettings.setCallStyle("2");
                    ToastUtil.doNothing();
                } else if (number.equals(this.fragment.callStyleCodes[3])) {
                    appSettings.setCallStyle("3");
                    ToastUtil.doNothing();
                } else if (number.equals("")) {
                    ToastUtil.showToast(this.fragment.tabActivity, "不能为空", true);
                } else if (number.length() < 4) {
                    ToastUtil.showToast(this.fragment.tabActivity, "号码长度必须大于3个", true);
                } else if (number.startsWith("+86")) {
                    DialFragment.callNumber(this.fragment, number.subSequence(3, number.length()).toString());
                } else {
                    DialFragment.callNumber(this.fragment, number);
                }
                break;
            case R.id.main_call_bottom_msn:// 发送短信
                // The SMS screen opens only when there is input, and it receives the number with
                // its spaces removed.
                if (isEmpty) {
                    ToastUtil.showToast(this.fragment.tabActivity, "有待修改", true);
                } else {
                    Intent intent = new Intent(this.fragment.tabActivity, SmsSendNew.class);
                    MsgBean msgFast = new MsgBean();
                    msgFast.setPhone(this.fragment.digitsText.getText().toString().replace(" ", ""));
                    intent.putExtra("msgBean", msgFast);
                    this.fragment.startActivity(intent);
                }
                break;
            case R.id.main_call_bottom_people:// 联系人
                String label = (String) v.getTag();// 获取按钮上的标签（联系人或添加）
                // The tag is null-checked because a button whose tag was never set returns null
                // from getTag.
                if (label != null && label.equals("add")) {
                    ToastUtil.showToast(this.fragment.tabActivity, "添加联系人界面", true);
                } else {
                    ToastUtil.showToast(this.fragment.tabActivity, "有待修改", true);
                }
                // The contact editor opens whenever there is input, whichever toast was shown
                // above. It is started in new-contact mode, with the stripped number stored on a
                // PhoneBean of phone type 2.
                if (!isEmpty) {
                    String contactNumber = this.fragment.digitsText.getText().toString().replace(" ", "");
                    PhoneBean bean = new PhoneBean();
                    bean.setPhoneNum(contactNumber);
                    bean.setPhoneType(2);
                    Intent intent = new Intent();
                    intent.setClass(this.fragment.tabActivity, ContactEdit.class);
                    intent.putExtra("contact_edit", "is_new");
                    intent.putExtra("contact_phones", bean);
                    this.fragment.startActivity(intent);
                }
                break;
        }
    }
}
