/*
 * Shows one contact's details: the id from the launching intent is used to read phone numbers,
 * group, ringtone, name and photo from ContactDataManager into fields, which then fill the views.
 * loadContact must run before any view is filled, and it runs again in onActivityResult, which
 * redraws every field-backed view. The phone rows are built as one vertical layout kept at child
 * index 1 of phoneLayout, and a reload swaps out exactly that child. The static helpers let the
 * long-press and copy listeners show the copy dialog and put the name and numbers on the
 * clipboard.
 */
package com.peltetia.contact;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltetia.base.BaseActivity;
import com.peltetia.bean.ContactDetailBean;
import com.peltetia.bean.PhoneBean;
import com.peltetia.data.db.ContactDataManager;
import com.peltetia.main.CallHandler;
import com.peltetia.utils.CommonUtils;
import com.peltetia.utils.ToastUtil;
import com.peltetia.view.ConfirmDialog;
import com.peltetia.view.RoundImageView;
import com.peltetia.view.TopLayout;

import org.YiDont.peltetia.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "NewApi", "Recycle", "InflateParams" })
public class ContactDetail extends BaseActivity {
	Context context;
	// Only ever cleared and refilled in place, never reassigned, so the list given to
	// PhoneChoosePopup in onCreate stays this same object after a reload.
	List<PhoneBean> PhoneList = new ArrayList<PhoneBean>();
	long timeStamp = 0;
	// Replaced in onCreate by the intent extra, which is null if the extra is absent.
	String contactId = "";
	String displayName;
	String groupName;
	String ringName;
	// Null or empty means the default photo is shown.
	String PhotoUri;
	ContactDataManager dataManager;
	ContactDetailBean detailBean;
	private TopLayout topLayout;
	private LinearLayout phoneLayout;
	private TextView phoneNumberText;
	private TextView nameText;
	private RoundImageView photoView;
	TextView groupText;
	private TextView freeText;
	TextView ringText;
	PhoneChoosePopup phonePopup;
	private LinearLayout sendLayout;

	public ContactDetail() {
		new DetailRingtoneListener(this);
	}

	@SuppressLint({ "NewApi", "SimpleDateFormat" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_detail_main);
		context = this;

		dataManager = ContactDataManager.getInstance(context);
		contactId = getIntent().getStringExtra("contact_id");
		
		// Must come before the views below, which read groupName, ringName, displayName, PhotoUri
		// and PhoneList.
		loadContact();
		
		topLayout = (TopLayout) findViewById(R.id.contact_detail_top_new);
		topLayout.setTitle("联系人详情", true);
		topLayout.setRightBackground(R.drawable.contact_change_detail, true);
		topLayout.setTopRightClickListener(new EditContactClickListener(this));

		View contentView = LayoutInflater.from(context).inflate(
				R.layout.contact_invite_choose, null);
		phonePopup = new PhoneChoosePopup(context, contentView, PhoneList);

		groupText = (TextView) findViewById(R.id.contact_detail_group_text);
		ringText = (TextView) findViewById(R.id.contact_detail_ring_text);
		freeText = (TextView) findViewById(R.id.contact_detail_free_text);
		groupText.setText(groupName);
		// A null ringtone name from the data manager shows the default-ringtone label.
		if (ringName != null) {
			ringText.setText(ringName);
		} else {
			ringText.setText("默认铃声");
		}
		groupText.setOnClickListener(new FreeTextClickListener(this));
		ringText.setOnClickListener(new FreeTextClickListener(this));
		freeText.setOnClickListener(new FreeTextClickListener(this));

		photoView = (RoundImageView) findViewById(R.id.contact_detail_phono_img_new);
		// If decoding yields null, the image is not touched, so the layout's own image stays.
		if (PhotoUri != null && !PhotoUri.equals("")) {
			InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(
					getContentResolver(), Uri.parse(PhotoUri));
			Bitmap phoneHead = BitmapFactory.decodeStream(input);
			if (phoneHead != null) {
				photoView.setImageBitmap(phoneHead);
			}
		} else {
			photoView.setImageResource(R.drawable.default_photo);
		}
		nameText = (TextView) findViewById(R.id.contact_user_name_new);
		nameText.setText(displayName);
		phoneLayout = (LinearLayout) findViewById(R.id.contact_layout1);
		// Index 1 is the slot that onActivityResult removes and refills; moving this row elsewhere
		// breaks the reload.
		phoneLayout.addView(createPhoneList(), 1);
		
		sendLayout=(LinearLayout)findViewById(R.id.contact_send_item);
		sendLayout.setOnLongClickListener(new ContactDetailLongClickListener(this));
	}


	@SuppressLint("NewApi")
	private View createPhoneList() {

		LinearLayout phoneListLayout = new LinearLayout(this);
		phoneListLayout.setOrientation(LinearLayout.VERTICAL);
		// An empty or null list still returns an empty layout, so phoneLayout keeps a child at
		// index 1 for the later removeViewAt(1).
		if (PhoneList == null || PhoneList.size() == 0) {

		} else {
			for (int i = 0; i < PhoneList.size(); i++) {
				View convertView = LayoutInflater.from(context).inflate(
						R.layout.contact_phone_number_item, null);
				ImageView phoneCall = (ImageView) convertView
						.findViewById(R.id.contact_phone_number_call_phone);
				ImageView phoneIcon = (ImageView) convertView
						.findViewById(R.id.contact_detail_phone_item_icon);
				ImageView phoneMsg = (ImageView) convertView
						.findViewById(R.id.contact_phone_number_msg_send);
				// Held in a field, but each pass overwrites it, so after the loop it points at the
				// last row's number view.
				phoneNumberText = (TextView) convertView
						.findViewById(R.id.contact_phone_number);
				phoneIcon.setImageResource(R.drawable.contact_icon_phone);
				phoneNumberText.setText(PhoneList.get(i).getPhoneNum());
				
				// The call and message icons each get their own PhoneActionClickListener, built
				// with the same number.
				phoneCall.setOnClickListener(new PhoneActionClickListener(this,PhoneList.get(i).getPhoneNum()));
				phoneMsg.setOnClickListener(new PhoneActionClickListener(this,PhoneList.get(i).getPhoneNum()));
				
				
				phoneListLayout.addView(convertView);
			}
		}
		return phoneListLayout;
	}


	private void loadContact() {
		// Wraps contactId in a one-element array; only element 0 is read, so every query below
		// uses the same id.
		String[] loadUserinfo = { contactId };
		// Clearing first keeps numbers from an earlier load from doubling up on a reload.
		PhoneList.clear();
		List<PhoneBean> list = dataManager.getPhoneList(loadUserinfo[0]);
		PhoneList.addAll(list);
		groupName = dataManager.getGroupName(loadUserinfo[0]);
		ringName=dataManager.getRingName(loadUserinfo[0]);
		displayName = dataManager.getDisplayName(loadUserinfo[0]);
		PhotoUri = dataManager.getPhotoUri(loadUserinfo[0]);
		CommonUtils.logDebug("Dev", "nameString=" + displayName, true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs whatever requestCode or resultCode is, so any returning activity refreshes the
		// screen from stored data.
		loadContact();
		// Drops the old phone rows at index 1 before the new list goes into the same slot; with 3
		// numbers before and 2 after, the 3 old rows go and 2 new ones appear.
		phoneLayout.removeViewAt(1);
		phoneLayout.addView(createPhoneList(), 1);
		nameText.setText(displayName);
		groupText.setText(groupName);
		if (ringName != null) {
			ringText.setText(ringName);
		} else {
			ringText.setText("默认铃声");
		}
		if (PhotoUri != null && !PhotoUri.equals("")) {
			InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(
					getContentResolver(), Uri.parse(PhotoUri));
			Bitmap phoneHead = BitmapFactory.decodeStream(input);
			// On a null decode the previous bitmap stays on screen.
			if (phoneHead != null) {
				photoView.setImageBitmap(phoneHead);
			}
		} else {
			photoView.setImageResource(R.drawable.default_photo);
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	public final void callNumber(String number) {
		// A null number places no call.
		if(number!=null){
		// A new CallHandler is made on each call, and an empty message with what=1 is sent to it.
		CallHandler handler = new CallHandler(context, number);
        handler.sendEmptyMessage(1);}
    }

	// 长按联系人时询问是否复制
	static void showLongPressMenu(ContactDetail detail) {
		ConfirmDialog dialog = new ConfirmDialog(detail.context, R.style.dialog2);
		dialog.setTitleText("复制联系人");
		dialog.setContentText("复制该联系人的姓名和号码？");
		dialog.setSaveText("复制");
		dialog.setCancelText("取消");
		dialog.setButtonsShown(true);
		// The dialog is shown first and its buttons are wired afterwards, each with its own
		// CopyContactClickListener holding this activity and the dialog.
		dialog.show();
		dialog.getCancelButton().setOnClickListener(new CopyContactClickListener(detail, dialog));
		dialog.getSaveButton().setOnClickListener(new CopyContactClickListener(detail, dialog));
	}

	// Copies the contact's name and all its phone numbers as one line of text
	static void copyContactInfo(ContactDetail detail) {
		// displayName must be non-null here, since toString is called on it.
		String name = new String(detail.displayName.toString());
		String numbers = new String();
		for (int i = 0; i < detail.PhoneList.size(); i++) {
			// Each number is prefixed with " | ", so for numbers 123 and 456 this builds " | 123 |
			// 456".
			numbers = new StringBuilder(String.valueOf(numbers)).append(" | ")
					.append(detail.PhoneList.get(i).getPhoneNum()).toString();
		}
		// For name Ann this gives "Ann  | 123 | 456"; trim removes only outer spaces, so the
		// double space inside remains.
		String text = new StringBuilder(String.valueOf(name)).append(" ").append(numbers).toString();
		CommonUtils.copyToClipboard(detail.context, text.trim());
		ToastUtil.showToast(detail.context, "联系人已复制", true);
	}

}
