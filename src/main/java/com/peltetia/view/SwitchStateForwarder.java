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
		// 4 and 1 are STATE_OPENED and STATE_CLOSED; these calls finish the tap's transition with
		// animation.
		this.switchView.animateToState(4);
	}

	@Override
	public final void onSwitchOff() {
		this.switchView.animateToState(1);
	}
}
