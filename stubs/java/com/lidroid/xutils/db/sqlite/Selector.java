package com.lidroid.xutils.db.sqlite;

/**
 * Stand-in for xUtils 2's Selector: the table of an entity class and an order.
 */
public class Selector {
	private final Class<?> entityType;
	private String orderBy;

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Selector orderBy(String column, boolean desc) {
		// A second call replaces the order here, while xUtils adds it as a further sort column.
		orderBy = column + (desc ? " DESC" : " ASC");
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	public String getOrderBy() {
		return orderBy;
	}
}
