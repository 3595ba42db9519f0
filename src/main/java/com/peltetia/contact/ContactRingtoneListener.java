/*
 * Records the picked ringtone URI on the editor and refreshes the ringtone row's label with that
 * ringtone's title.
 */
package com.peltetia.contact;

import android.net.Uri;
import android.widget.TextView;

import org.YiDont.peltetia.R;

final class ContactRingtoneListener implements RingtoneSelectListener {

    private ContactEdit editor;

    ContactRingtoneListener(ContactEdit edit) {
        this.editor = edit;
    }

    @Override
    public final void onRingtoneSelected(final String uri) {
        editor.ringtoneUri = uri;
        // The ringtone row is found by view id 8002 inside otherContainer, then its item_text
        // label inside it.
        final TextView ringText = (TextView) editor.otherContainer.findViewById(8002)
                .findViewById(R.id.item_text);
        editor.ringName = ContactEdit.getRingtoneTitle(editor, Uri.parse(uri));
        ringText.setText(editor.ringName);
    }
}
