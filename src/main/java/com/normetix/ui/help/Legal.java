/*
 * Shows legal information in a modal dialog. onCreateDialog builds an AlertDialog with an icon, a
 * title and a cancel button, and sets as its body the view from getCustomView, which inflates a
 * layout and loads a bundled HTML page into its WebView.
 */
package com.normetix.ui.help;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.YiDont.peltetia.R;

public class Legal extends DialogFragment {
    public static Legal newInstance() {
        Legal f= new Legal();

        return(f);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return(new AlertDialog.Builder(getActivity())
                .setIcon(android.R.drawable.ic_menu_gallery)
                .setTitle(R.string.legal_information)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismissing the fragment also closes its dialog.
                        dismiss();

                    }
                })
                .setView(getCustomView(getActivity().getLayoutInflater(), null, savedInstanceState))
                .create());
    }

    public View getCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Null container and false attachToRoot return the view unattached, so the dialog builder
        // can place it.
        View result= inflater.inflate(R.layout.legal_information, container, false);

        WebView wv= (WebView)result.findViewById(R.id.webview);

        // Reads legal.html from the app's assets folder.
        wv.loadUrl("file:///android_asset/legal.html");

        return(result);
    }
}
