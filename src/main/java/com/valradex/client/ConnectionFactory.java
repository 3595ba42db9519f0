/*
 * Wraps the client behind the NetworkConnection interface. connect opens the transport, starts a
 * daemon receiver thread and sends CONNECT, then blocks on connackLock until notifyAck stores the
 * CONNACK code, the link drops or the timeout passes. Received payloads and connection loss go to
 * the callback.
 */
package com.valradex.client;

/**
 * The client the application uses: connect waits for the server's CONNACK, received messages and
 * the loss of the connection go to the registered callback.
 */
public final class ConnectionFactory extends Client implements NetworkConnection {

	private ReceiveCallback callback;
	private final Object connackLock = new Object();
	// return code of the last CONNACK, -1 while waiting
	private int connackCode = -1;

	/**
	 * Creates a client for "tcp://host@port".
	 */
	public static NetworkConnection create(String connectionString, MqttPersistence persistence)
			throws ClientException {
		ConnectionFactory client = new ConnectionFactory();
		client.initialize(connectionString, persistence, TcpTransport.class);
		return client;
	}

	public void connect(String clientId, boolean cleanStart, short keepAlive) throws ClientException {
		// The timeout is in seconds; openConnection takes milliseconds.
		openConnection(getTimeoutSeconds() * 1000);
		// Started before CONNECT is sent, so the reply can be read while this thread waits.
		Thread receiver = new Thread(this, "MQTT receiver");
		receiver.setDaemon(true);
		receiver.start();
		synchronized (connackLock) {
			// Reset before sending, so a code from an earlier attempt is not taken as the answer.
			connackCode = -1;
		}
		connect(clientId, cleanStart, false, keepAlive, null, 0, null, false);
		long end = System.currentTimeMillis() + getTimeoutSeconds() * 1000;
		synchronized (connackLock) {
			while (connackCode == -1 && isConnected() && System.currentTimeMillis() < end) {
				try {
					// At least 1 ms, because wait(0) would wait with no limit.
					connackLock.wait(Math.max(1, end - System.currentTimeMillis()));
				} catch (InterruptedException e) {
					break;
				}
			}
			// A timeout, interrupt or drop leaves -1, so it fails as "code -1".
			// closeConnection(false) marks the close as asked for, so no loss is reported.
			if (connackCode != 0) {
				closeConnection(false);
				throw new ClientException("connection refused, code " + connackCode);
			}
		}
	}

	public int subscribe(String[] topics, int[] qos) throws ClientException {
		return super.subscribe(topics, qos);
	}

	public int publish(String topic, byte[] message, int qos, boolean retained) throws ClientException {
		return super.publish(topic, message, qos, retained);
	}

	public void disconnect() {
		super.disconnect();
	}

	public void setCallback(ReceiveCallback callback) {
		this.callback = callback;
	}

	protected void notifyAck(int type, int id) {
		// Only type 1 is taken; its id argument is read as the CONNACK return code.
		if (type == 1) {
			synchronized (connackLock) {
				connackCode = id;
				connackLock.notifyAll();
			}
		}
	}

	protected void messageArrived(String topic, byte[] payload, int qos, boolean retained) {
		if (callback != null) {
			// Only the payload reaches the callback; topic, QoS and retain flag are dropped.
			callback.onReceive(payload);
		}
	}

	protected void connectionLost() {
		if (callback != null) {
			callback.onClose();
		}
	}
}
