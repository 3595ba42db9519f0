package com.valradex.client;

/**
 * Thrown when a packet is sent while the client is not connected.
 */
public final class NotConnectedException extends ClientException {

	/**
	 * Thrown by send when openConnection has never opened a stream.
	 */
	public NotConnectedException() {
		super("not connected");
	}
}
