package com.peltetia.view;

/**
 * 状态切换监听器接口
 * 
 */
public interface SwitchListener {

	/**
	 * 打开时调用
	 */
	public void onSwitchOn();

	/**
	 * 关闭时调用
	 */
	public void onSwitchOff();
}
