package com.valradex.client;

/**
 * A failure of the message persistence.
 */
public final class ItemMenuListener extends RuntimeException {

	public ItemMenuListener(String message) {
		super(message);
	}
}
