package com.peltetia.view;

/**
 * 开关状态转换
 * 
 */
final class SwitchStateForwarder implements SwitchListener {

	private SwitchView switchView;

	SwitchStateForwarder(SwitchView view) {
		this.switchView = view;
	}

	@Override
	public final void onSwitchOn() {
		// These calls finish the tap's transition with animation.
		this.switchView.animateToState(SwitchView.STATE_OPENED);
	}

	@Override
	public final void onSwitchOff() {
		this.switchView.animateToState(SwitchView.STATE_CLOSED);
	}
}
