package com.peltetia.view;

import java.util.Comparator;

final class ItemInfoComparator implements Comparator {
	@Override
	public final int compare(Object obj, Object obj_a) {
		// Sorts ascending by order; the casts throw unless both arguments are ItemInfo.
		return ((ItemInfo) obj).order - ((ItemInfo) obj_a).order;
	}
}
