/*
 * Sorts ItemInfo objects by ascending order; comparing order 2 with order 5 yields -3.
 */
package com.peltetia.view;

import java.util.Comparator;

final class ItemInfoComparator implements Comparator {
	@Override
	public final int compare(Object lhs, Object rhs) {
		return ((ItemInfo) lhs).order - ((ItemInfo) rhs).order;
	}
}
