package com.valradex.client;

/**
 * A failure of the message persistence.
 */
public final class PersistenceException extends RuntimeException {

	/**
	 * Unchecked, so callers need not declare or catch it.
	 */
	public PersistenceException(String message) {
		super(message);
	}
}
