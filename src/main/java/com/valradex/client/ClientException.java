package com.valradex.client;

/**
 * A failure of the MQTT client.
 */
public class ClientException extends Exception {

	public ClientException() {
	}

	public ClientException(String message) {
		super(message);
	}
}
