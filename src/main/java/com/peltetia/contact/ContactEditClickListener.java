/*
 * Routes clicks on the contact edit screen to the group and ringtone popups, the rename dialog,
 * the photo picker, the discard-changes check and saving. A click less than one second after the
 * last accepted one is dropped, using the editor's shared lastTime. Saving shows the loading
 * dialog and disables the pressed button. For an existing contact it also queries the raw contact
 * id and photo id on the calling thread, then hands them to a ContactSaveTask on a new thread
 * pool, which reports back through the editor's handler.
 */
package com.peltetia.contact;

import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.View;

import org.YiDont.peltetia.R;

import java.util.concurrent.Executors;

/**
 * Button的点击事件监听
 */
final class ContactEditClickListener implements View.OnClickListener {

	/**
	 * 包含此监听器的Activity
	 */
	ContactEdit editor;
	
	/**
	 * 构造函数
	 * @param editor 包含此监听器的Activity
	 */
	public ContactEditClickListener(ContactEdit editor) {
		this.editor = editor;
	}

	/**
	 * Button的点击事件处理函数
	 */
	@Override
	public final void onClick(final View v) {
		final long currentTimeMillis = System.currentTimeMillis();
		// Example: with lastTime 5000, a click at 5600 is ignored, and one at 6000 is accepted and
		// becomes the new lastTime.
		if (currentTimeMillis - editor.lastTime >= 1000L) {
			editor.lastTime = currentTimeMillis;
			switch (v.getId()) {
			case 8001:
				// Both popups are anchored to the root contact_edit_view and are given the current
				// group or ringtone name.
				editor.groupPopup.showGroups(editor.findViewById(R.id.contact_edit_view), editor.groupName);
				break;
			case 8002:
				editor.ringtonePopup.show(editor.findViewById(R.id.contact_edit_view), editor.ringName);
				break;
			case R.id.contact_edit_name:
				ContactEdit.showRenameDialog(editor, editor.contactName);
				break;
			case R.id.contact_edit_photo:
				editor.photoPicker.showAt(editor.findViewById(R.id.contact_edit_view));
				break;
			// A failure while checking for unsaved changes is only printed, so the click has no
			// other effect.
			case R.id.download_layout1:
				try {
					editor.checkDiscardChanges();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case R.id.top_right:
				editor.loadingDialog.show();
				// Disabling the button stops a second save while the first runs; the view travels
				// in the result message so it can be re-enabled there.
				v.setEnabled(false);
				Cursor phoneCursor;
				// editMode "is_edit" selects updating an existing contact; any other value creates
				// a new one.
				final boolean isEdit = editor.editMode.equals("is_edit");
				// params holds, in order, the raw contact id, the raw contact row count, the photo
				// id and the contact row count; it stays all null for a new contact.
				final Object[] params = new Object[4];
				if (isEdit) {
					// 首先根据contact_id查询到raw_contact_id
					phoneCursor = editor.getContentResolver().query(
							ContactsContract.RawContacts.CONTENT_URI,
							new String[] { "_id" }, "contact_id=?",
							new String[] { editor.contactId }, null);

					// The count is taken before the first row is read. With zero rows (the contact
					// was removed) no row is read and the raw contact id stays null.
					final int count = phoneCursor.getCount();
					phoneCursor.moveToFirst();

					/*
					 * raw_contacts表中的_id列
					 */
					final String raw = count > 0 ? phoneCursor.getString(0) : null;
					
					params[0] = raw;
					params[1] = count;
					// The first cursor is closed once its values are copied out, before the second
					// query opens.
					phoneCursor.close();
					phoneCursor = null;
					
					//查询contacts表中的photo_id
					final Cursor photoCursor = editor.context.getContentResolver().query(
							ContactsContract.Contacts.CONTENT_URI,
							new String[] { ContactsContract.Contacts.PHOTO_ID }, ContactsContract.Contacts._ID+"=?",
							new String[] { editor.contactId }, null);
					
					final int contactCount = photoCursor.getCount();
					photoCursor.moveToFirst();
					
					// photo_id may be null when the contact has no photo, or has no row any more.
					final String photoString = contactCount > 0 ? photoCursor.getString(0) : null;
					
					params[2] = photoString;
					params[3] = contactCount;
					
					photoCursor.close();

				}
				// The save runs off the calling thread, and each save creates its own cached
				// thread pool.
				Executors.newCachedThreadPool().submit(new ContactSaveTask(this,isEdit, params,v));
				break;
			default:
				break;
			}
		}
	}

}
