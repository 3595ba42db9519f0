package com.valradex.client;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Vector;

/**
 * The connection under the client: opens the transport, writes packets, reads one packet at a
 * time and hands it to the matching handler, and hands out message ids.
 */
public abstract class PacketConnection implements MessageVisitor {

	/**
	 * Indexed by packet type 0 to 14, e.g. names[3] is "PUBLISH". Type 15 has no entry.
	 */
	public static final String[] names = { "RESERVED", "CONNECT", "CONNACK", "PUBLISH", "PUBACK", "PUBREC",
			"PUBREL", "PUBCOMP", "SUBSCRIBE", "SUBACK", "UNSUBSCRIBE", "UNSUBACK", "PINGREQ", "PINGRESP",
			"DISCONNECT" };

	protected String connectionString;
	protected ClientException pendingError;
	private Class transportClass;
	private Transport transport;
	private DataInputStream in;
	private OutputStream out;
	private volatile boolean connected;
	// session accepted by the server and not yet closed or reported lost
	private volatile boolean active;
	// closed on purpose, so the loss is not reported
	private volatile boolean stopped;
	private short keepAlive;
	private int lastId;
	private final HashSet<Integer> usedIds = new HashSet<Integer>();

	protected void initialize(String connectionString, Class transportClass) {
		this.connectionString = connectionString;
		this.transportClass = transportClass;
	}

	/**
	 * Opens the transport to connectionString.
	 */
	protected void openConnection(int timeoutMillis) throws ClientException {
		try {
			// The transport class needs a no-argument constructor. Any failure here becomes a
			// ClientException with the cause kept.
			transport = (Transport) transportClass.getDeclaredConstructor().newInstance();
			transport.openSocket(connectionString, timeoutMillis);
			in = new DataInputStream(transport.getInputStream());
			out = transport.getOutputStream();
			// Cleared so that a loss of this new connection is reported again.
			stopped = false;
			connected = true;
		} catch (Exception e) {
			ClientException ce = new ClientException("cannot connect to " + connectionString);
			ce.initCause(e);
			throw ce;
		}
	}

	public boolean isConnected() {
		return connected;
	}

	protected void setActive(boolean flag) {
		active = flag;
	}

	void setRunning(boolean flag) {
		active = flag;
	}

	protected void setStopped(boolean flag) {
		stopped = flag;
	}

	/**
	 * A loss of a live session that nobody asked for is reported to the application.
	 */
	protected boolean isAutoReconnect() {
		return active && !stopped;
	}

	protected boolean isPersistenceDisabled() {
		return false;
	}

	/**
	 * Closes the transport; lost is false when the close is asked for.
	 */
	protected void closeConnection(boolean lost) {
		// With lost true, stopped keeps its value. Errors while closing are ignored.
		if (!lost) {
			stopped = true;
		}
		connected = false;
		try {
			if (transport != null) {
				transport.close();
			}
		} catch (IOException e) {
		}
	}

	/**
	 * Writes the packet's frame and then its payload.
	 */
	protected void send(Message packet) throws ClientException {
		// out is not cleared by closeConnection. After a close, a send gets the closed stream's
		// IOException as a ClientException.
		if (out == null) {
			throw new NotConnectedException();
		}
		try {
			// Locking on the stream keeps one packet's frame and payload together when several
			// threads send.
			synchronized (out) {
				out.write(packet.toBytes());
				if (packet.getPayload() != null) {
					out.write(packet.getPayload());
				}
				out.flush();
			}
		} catch (IOException e) {
			ClientException ce = new ClientException("send failed");
			ce.initCause(e);
			throw ce;
		}
	}

	/**
	 * Resends a packet that was not acknowledged in time.
	 */
	void resend(Message packet) {
		// The duplicate flag is set only for QoS above 0. A failed resend is dropped here.
		if (packet.getQos() > 0) {
			packet.setDuplicate(true);
		}
		try {
			send(packet);
		} catch (ClientException e) {
		}
	}

	/**
	 * Reads one packet and hands it to its handler; throws when the connection ends.
	 */
	protected void readPacket() throws IOException {
		// At the end of the stream this throws EOFException, which ends reading.
		int header = in.readUnsignedByte();
		int length = 0;
		int multiplier = 1;
		int digit;
		int n = 0;
		byte[] lengthBytes = new byte[4];
		// At most four length bytes are read. Example: 0xC1 0x02 gives 65 + 2 * 128 = 321.
		do {
			digit = in.readUnsignedByte();
			lengthBytes[n++] = (byte) digit;
			length += (digit & 127) * multiplier;
			multiplier *= 128;
		} while ((digit & 0x80) != 0 && n < 4);
		// The header and length bytes stay in the frame, so parsers start at offset 1 + n and
		// Message(frame) reads the flags.
		byte[] frame = new byte[1 + n + length];
		frame[0] = (byte) header;
		System.arraycopy(lengthBytes, 0, frame, 1, n);
		in.readFully(frame, 1 + n, length);
		int offset = 1 + n;
		Message msg;
		// The type is the top four bits, e.g. 0x32 gives 3, PUBLISH.
		switch (header >> 4) {
		case 2:
			msg = new MqttConnack(frame, offset);
			break;
		case 3:
			msg = new PublishMessage(frame, offset);
			break;
		case 4:
			msg = new PubAckMessage(frame, offset);
			break;
		case 5:
			msg = new PubRecMessage(frame, offset);
			break;
		case 6:
			msg = new PubRelMessage(frame, offset);
			break;
		case 7:
			msg = new PubCompMessage(frame, offset);
			break;
		case 9:
			msg = new SubAckMessage(frame, offset);
			break;
		case 11:
			msg = new UnsubAckMessage(frame, offset);
			break;
		default:
			// PINGRESP and anything else need no handling.
			return;
		}
		msg.accept(this);
	}

	/**
	 * null clears the error. Any other Throwable is wrapped with its cause kept.
	 */
	public void reportError(Throwable error) {
		if (error == null || error instanceof ClientException) {
			pendingError = (ClientException) error;
		} else {
			pendingError = new ClientException(error.toString());
			pendingError.initCause(error);
		}
	}

	/**
	 * Called in its own thread when a live session is lost.
	 */
	protected abstract void connectionLost();

	protected void setKeepAlive(short seconds) {
		keepAlive = seconds;
	}

	/**
	 * The keep-alive period; above 0, the message store holds the ping entry besides the messages.
	 */
	protected int getKeepAlive() {
		return keepAlive;
	}

	/**
	 * The retry period is the keep-alive period.
	 */
	int getRetrySeconds() {
		return keepAlive;
	}

	/**
	 * Cycles through 1 to 65535, never 0: after 65535 comes 1. Ids in use are skipped, so it
	 * returns only while one is free.
	 */
	protected synchronized int nextMessageId() {
		do {
			lastId = lastId % 65535 + 1;
		} while (usedIds.contains(lastId));
		usedIds.add(lastId);
		return lastId;
	}

	/**
	 * Frees a message id for reuse.
	 */
	protected synchronized boolean releaseMessageId(int id) {
		// False when the id was not in use.
		return usedIds.remove(id);
	}

	/**
	 * Replaces every id in use. Elements must be Integer; null leaves none in use.
	 */
	protected synchronized void setRestoredMessageIds(Vector ids) {
		usedIds.clear();
		if (ids != null) {
			for (Object id : ids) {
				usedIds.add((Integer) id);
			}
		}
	}

	protected Message createPublish(int id, int qos, String topic, byte[] data, boolean retain, boolean dup) {
		return new PublishMessage(id, qos, topic, data, retain, dup);
	}

	public void accept(SubAckMessage msg) {
		onSubAck(msg);
	}

	public void accept(UnsubAckMessage msg) {
		onUnsubAck(msg);
	}

	public void accept(PubRelMessage msg) {
		onPubRel(msg);
	}

	/**
	 * An accepted session starts the ping and retry timers.
	 */
	public void onConnackReceived(MqttConnack msg) {
		// Any other return code leaves active as it was.
		if (msg.returnCode == 0) {
			setActive(true);
		}
	}
}
