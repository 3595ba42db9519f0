/*
 * A CONNACK packet (type 2): it parses the session-present bit and the return code at an offset,
 * writes them back as three bytes, and dispatches to onConnackReceived.
 */
package com.valradex.client;

public final class MqttConnack
		extends Message
{
	public boolean sessionPresent;
	public short returnCode;

	public MqttConnack()
	{
		super();

		setType((short)2);

		return;
	}

	public MqttConnack(byte[] data, int offset)
	{
		super(data);

		setType((short)2);

		this.sessionPresent =
			((data[offset] & 1) != 0);

		// The return code is read as a signed byte, so 0x80 becomes -128.
		this.returnCode =
			(short)data[offset + 1];

		return;
	}

	@Override
	public final void accept(MessageVisitor messageVisitor)
	{
		messageVisitor.onConnackReceived(this);

		return;
	}

	@Override
	public final byte[] toBytes()
	{
		this.bytes = new byte[3];

		this.bytes[0] = super.toBytes()[0];
		this.bytes[1] = this.sessionPresent ? (byte)1 : (byte)0;
		this.bytes[2] = (byte)this.returnCode;

		releaseBuffer();

		return(this.bytes);
	}
}
