package com.valradex.client;

/**
 * Thrown when a packet is sent while the client is not connected.
 */
public final class DisconnectTimer extends ClientException {

	public DisconnectTimer() {
		super("not connected");
	}
}
