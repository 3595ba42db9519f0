package com.peltetia.sms;

import android.telephony.SmsManager;

import java.util.ArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

/**
 * Robolectric's SmsManager has no SMS service to divide a message: split as the radio does (160 /
 * 153 characters of the GSM alphabet, 70 / 67 of others).
 */
@Implements(SmsManager.class)
public class DividingSmsManagerShadow extends ShadowSmsManager {

	@Implementation
	protected ArrayList<String> divideMessage(String text) {
		boolean gsm = text.chars().allMatch(c -> c < 128);
		int part = text.length() <= (gsm ? 160 : 70) ? text.length() : gsm ? 153 : 67;
		ArrayList<String> parts = new ArrayList<String>();
		for (int i = 0; i < text.length(); i += part)
			parts.add(text.substring(i, Math.min(text.length(), i + part)));
		return parts;
	}
}
