/*
 * Receives the phone number picked in NumberSelectDialog.
 */
package com.peltetia.sms;

interface PhoneSelectListener {
	void onPhoneSelected(String phoneNum);
}
