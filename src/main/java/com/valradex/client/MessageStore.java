/*
 * Holds entries in a synchronized Hashtable under long keys. get and remove widen their int id, so
 * they find what put stored under the same number.
 */
package com.valradex.client;

import java.util.Hashtable;

/**
 * In-flight entries keyed by message id.
 */
public final class MessageStore {

	private final Hashtable<Long, Object> entries = new Hashtable<Long, Object>();

	public Object get(int id) {
		return entries.get((long) id);
	}

	public Object put(long id, Object entry) {
		// Returns the entry this id replaced, or null.
		return entries.put(id, entry);
	}

	public Object remove(int id) {
		return entries.remove((long) id);
	}

	public int size() {
		return entries.size();
	}

	public void clear() {
		entries.clear();
	}
}
