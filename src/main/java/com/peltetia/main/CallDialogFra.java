/*
 * A dialog fragment whose content is the maindialog layout.
 */
package com.peltetia.main;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.YiDont.peltetia.R;

@SuppressLint("InflateParams")
public class CallDialogFra extends DialogFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Passing false for attachToRoot returns the inflated view unattached, because
		// DialogFragment adds it to its own window.
		ViewGroup group = (ViewGroup) inflater.inflate(
				R.layout.maindialog, container, false);

		return group;
	}
}
