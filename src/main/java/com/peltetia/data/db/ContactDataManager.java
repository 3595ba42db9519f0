/*
 * Looks up one contact in the contacts provider by contact id: its phone rows, group titles,
 * custom ringtone title, display name and photo URI. Every lookup is its own query, and single
 * values go through queryString, which returns the first row's column or null. One shared instance
 * holds the application context and is rebuilt when a different one is passed.
 */
package com.peltetia.data.db;

import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;
import android.provider.ContactsContract.RawContacts;

import com.peltetia.bean.PhoneBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取通讯录中一个联系人的号码、群组、铃声、姓名和头像
 */
public final class ContactDataManager {

	private static ContactDataManager instance;
	private Context context;

	private ContactDataManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized ContactDataManager getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new ContactDataManager(context);
		}
		return instance;
	}

	public static void init(Context context) {
		getInstance(context);
	}

	public List<PhoneBean> getPhoneList(String contactId) {
		List<PhoneBean> list = new ArrayList<PhoneBean>();
		// Sorting by the data row _id gives the phones a stable order from call to call.
		Cursor c = context.getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Data._ID, Phone.NUMBER, Phone.TYPE }, Data.CONTACT_ID + "=?",
				new String[] { contactId }, Data._ID);
		while (c != null && c.moveToNext()) {
			PhoneBean bean = new PhoneBean();
			bean.set_id(c.getString(0));
			bean.setPhoneNum(c.getString(1));
			bean.setPhoneType(c.getInt(2));
			// Operation stays 0, so none of the update, insert or delete codes is set yet.
			list.add(bean);
		}
		if (c != null)
			c.close();
		return list;
	}

	// 群组名以逗号分隔，与群组弹出框的拆分方式一致
	public String getGroupName(String contactId) {
		StringBuilder names = new StringBuilder();
		Cursor c = context.getContentResolver().query(Data.CONTENT_URI,
				new String[] { GroupMembership.GROUP_ROW_ID }, Data.CONTACT_ID + "=? and " + Data.MIMETYPE + "=?",
				new String[] { contactId, GroupMembership.CONTENT_ITEM_TYPE }, null);
		while (c != null && c.moveToNext()) {
			// Resolves each membership's group row id to its title with a second query;
			// memberships whose group row has no title are skipped.
			String title = queryString(Groups.CONTENT_URI, Groups.TITLE, Groups._ID + "=?", c.getString(0));
			if (title != null)
				names.append(names.length() > 0 ? "," : "").append(title);
		}
		if (c != null)
			c.close();
		// Example: memberships in groups titled Family and Work give "Family,Work"; no memberships
		// give the fixed no-group text.
		return names.length() > 0 ? names.toString() : "未添加群组";
	}

	// 没有设置铃声时返回null
	public String getRingName(String contactId) {
		String ring = queryString(RawContacts.CONTENT_URI, RawContacts.CUSTOM_RINGTONE,
				RawContacts.CONTACT_ID + "=?", contactId);
		// Only the first matching raw contact's ringtone is read, since queryString takes the
		// first row.
		if (ring == null || ring.equals(""))
			return null;
		Uri uri = Uri.parse(ring);
		// A default-ringtone URI gets the default label directly; any other URI is named by the
		// title its ringtone reports.
		return RingtoneManager.isDefault(uri) ? "默认铃声"
				: RingtoneManager.getRingtone(context, uri).getTitle(context);
	}

	public String getDisplayName(String contactId) {
		return queryString(Contacts.CONTENT_URI, Contacts.DISPLAY_NAME, Contacts._ID + "=?", contactId);
	}

	// 没有头像时返回null
	public String getPhotoUri(String contactId) {
		String photoId = queryString(Contacts.CONTENT_URI, Contacts.PHOTO_ID, Contacts._ID + "=?", contactId);
		// No row, or a PHOTO_ID of 0 or less, means no photo; otherwise the contact URI with the
		// id appended is returned, not a photo-row URI.
		if (photoId == null || Long.parseLong(photoId) <= 0)
			return null;
		return Uri.withAppendedPath(Contacts.CONTENT_URI, contactId).toString();
	}

	private String queryString(Uri uri, String column, String selection, String arg) {
		Cursor c = context.getContentResolver().query(uri, new String[] { column }, selection,
				new String[] { arg }, null);
		String value = null;
		if (c != null) {
			if (c.moveToFirst())
				value = c.getString(0);
			c.close();
		}
		return value;
	}
}
