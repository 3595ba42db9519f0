/*
 * A ClientException subtype taking an optional message and adding no state of its own.
 */
package com.valradex.client;

public final class MqttConnectionException
		extends ClientException
{
	public MqttConnectionException()
	{
		super();

		return;
	}

	public MqttConnectionException(String arg)
	{
		super(arg);

		return;
	}
}
