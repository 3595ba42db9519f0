/*
 * Receives a chosen bitmap, stores it on the editor, flags the photo as changed, and shows it in
 * the photo view.
 */
package com.peltetia.contact;

import android.graphics.Bitmap;

import com.peltetia.personal.BitmapCallback;

final class ContactPhotoCallback implements BitmapCallback {
	
	private ContactEdit editor;

	ContactPhotoCallback(ContactEdit edit) {
		this.editor = edit;
	}

	@Override
	public final void onBitmapReady(Bitmap bitmap) {
		editor.photo = bitmap;
		editor.photoChanged = true;
		editor.photoView.setImageBitmap(editor.photo);
	}
	
}
