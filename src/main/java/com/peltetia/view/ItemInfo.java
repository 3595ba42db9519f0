/*
 * Plain record of per-item fields; ItemInfoComparator sorts these by order.
 */
package com.peltetia.view;

/**
 * 垂直视图项信息
 */
final class ItemInfo {
	boolean expanded;
	Object value;
	float weight;
	float offset;
	int order;
}
