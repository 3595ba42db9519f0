/*
 * Callback receiving the chosen ringtone's URI as a string.
 */
package com.peltetia.contact;

/**
 * 铃声选择后的回调，参数为铃声URI
 */
public interface RingtoneSelectListener {
	void onRingtoneSelected(String uri);
}
