package com.peltetia.personal;

/**
 * Where a row stands in its card of a settings-style list; picks its padding and dividers.
 */
public enum ItemPosition {
	/**
	 * A new position needs its own padding and divider handling wherever rows are laid out.
	 */
	itemTopE, itemCenterE, itemBtmE, itemBtmEndE, itemOnlyoneE
}
