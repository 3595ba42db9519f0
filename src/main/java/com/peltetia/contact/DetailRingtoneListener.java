/*
 * After a ringtone is picked, rereads the contact's ringtone name from the data manager and shows
 * it, ignoring the passed value.
 */
package com.peltetia.contact;

final class DetailRingtoneListener implements RingtoneSelectListener {

    private ContactDetail detail;

    DetailRingtoneListener(ContactDetail detail) {
        this.detail = detail;
    }

    @Override
    public final void onRingtoneSelected(final String data) {
        detail.ringName = detail.dataManager.getRingName(detail.contactId);
        detail.ringText.setText(detail.ringName);
    }
}
