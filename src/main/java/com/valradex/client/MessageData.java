/*
 * Holds a SUBACK payload array by reference, without copying it.
 */
package com.valradex.client;

public final class MessageData
{
	private byte[] payload =
			null;


	public MessageData(byte[] arg)
	{
		super();

		this.payload = arg;

		return;
	}
}
