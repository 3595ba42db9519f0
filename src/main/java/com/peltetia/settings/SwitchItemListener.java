/*
 * Keeps a settings switch and its stored value in step: turning it on or off first sets the view's
 * checked state, then saves the flag for position 0, 1 or 2 into the adapter's settingPrefs, the
 * same keys bindView reads. Other positions only change the view.
 */
package com.peltetia.settings;

import com.peltetia.view.SwitchListener;
import com.peltetia.view.SwitchView;

/**
 * 开关item的状态监听器，同步保存开关设置
 */
final class SwitchItemListener implements SwitchListener {

	private SettingsAdapter adapter;
	private int position;
	private SwitchView switchView;

	public SwitchItemListener(SettingsAdapter adapter, int positon, SwitchView switchView) {
		this.adapter = adapter;
		this.position = positon;
		this.switchView = switchView;
	}

	@Override
	public final void onSwitchOn() {
		switchView.setChecked(true);
		switch (position) {
		case 0:
			adapter.settingPrefs.setNumbVoice(true);
			break;
		case 1:
			adapter.settingPrefs.setUpdateRemind(true);
			break;
		case 2:
			adapter.settingPrefs.setShowNotify(true);
			break;
		}
	}

	@Override
	public final void onSwitchOff() {
		switchView.setChecked(false);
		switch (position) {
		case 0:
			adapter.settingPrefs.setNumbVoice(false);
			break;
		case 1:
			adapter.settingPrefs.setUpdateRemind(false);
			break;
		case 2:
			adapter.settingPrefs.setShowNotify(false);
			break;
		}
	}

}
