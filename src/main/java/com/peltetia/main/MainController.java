package com.peltetia.main;

/**
 * The main screen's bottom bar hands its taps to the current tab through this: left is call,
 * right is delete, long press clears.
 */
public interface MainController {
	/**
	 * BottomBarClickListener sends taps on the bar's centre view here.
	 */
	void handleLeftAction();

	void handleRightAction();

	void handleLongPress();
}
