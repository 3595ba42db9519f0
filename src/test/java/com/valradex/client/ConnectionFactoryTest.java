package com.valradex.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The MQTT 3.1 client against mosquitto: each packet it writes and reads. */
public class ConnectionFactoryTest {
	private Broker broker;
	/**
	 * The callback thread fills this queue. "closed" marks onClose, so one queue tells a lost
	 * connection apart from a message.
	 */
	private final LinkedBlockingQueue<String> received = new LinkedBlockingQueue<String>();

	@Before
	public void setUp() throws Exception {
		broker = new Broker();
	}

	@After
	public void tearDown() throws Exception {
		// lossAndRefusal stops and restarts the broker, so it has to be stopped here again.
		broker.stop();
	}

	private ConnectionFactory connect(String clientId, short keepAlive) throws Exception {
		ConnectionFactory client = (ConnectionFactory) ConnectionFactory.create("tcp://127.0.0.1@" + broker.port, null);
		client.setCallback(new ReceiveCallback() {
			public void onReceive(byte[] payload) {
				received.add(new String(payload));
			}

			public void onClose() {
				received.add("closed");
			}
		});
		client.connect(clientId, true, keepAlive);
		return client;
	}

	@Test
	public void packetsAgainstBroker() throws Exception {
		// CONNECT "MQIsdp" v3 and CONNACK
		ConnectionFactory client = connect("yidont/42", (short) 2);
		assertTrue(client.isConnected());

		// SUBSCRIBE at QoS 0 and 1, completed by SUBACK
		int id = client.subscribe(new String[] { "t/a", "t/b" }, new int[] { 0, 1 });
		// Polls up to 50 × 50 ms = 2.5 s for the SUBACK before the assertion below.
		for (int i = 0; i < 50 && client.isPending(id); i++) {
			Thread.sleep(50);
		}
		assertFalse(client.isPending(id));

		// PUBLISH received at QoS 0 and at QoS 1 (answered with PUBACK), long payload
		broker.publish("t/a", "{\"type\":101}", 0);
		assertEquals("{\"type\":101}", received.poll(5, TimeUnit.SECONDS));
		StringBuilder big = new StringBuilder();
		for (int i = 0; i < 300; i++) {
			// 600 characters are 1800 bytes in UTF-8, more than 127, so the remaining length needs
			// two bytes.
			big.append("公告");
		}
		broker.publish("t/b", big.toString(), 1);
		assertEquals(big.toString(), received.poll(5, TimeUnit.SECONDS));

		// PUBLISH sent at QoS 0 and at QoS 1, the latter completed by PUBACK
		java.io.BufferedReader sub = broker.subscribe("t/c");
		client.publish("t/c", "keep".getBytes(), 0, false);
		assertEquals("keep", Broker.read(sub));
		sub = broker.subscribe("t/d");
		id = client.publish("t/d", "qos1".getBytes(), 1, false);
		assertEquals("qos1", Broker.read(sub));
		for (int i = 0; i < 50 && client.isPending(id); i++) {
			Thread.sleep(50);
		}
		assertFalse(client.isPending(id));

		// PINGREQ keeps the session past 1.5 keep-alive periods without other traffic
		Thread.sleep(3500);
		// 3.5 s of silence is 1.75 keep-alive periods of 2 s. The session lasts that long only if
		// the client sent PINGREQ.
		assertTrue(client.isConnected());
		broker.publish("t/a", "after ping", 0);
		assertEquals("after ping", received.poll(5, TimeUnit.SECONDS));

		// DISCONNECT closes without reporting a loss
		client.disconnect();
		assertFalse(client.isConnected());
		// Nothing within 300 ms: a disconnect asked for must not call onClose.
		assertEquals(null, received.poll(300, TimeUnit.MILLISECONDS));
	}

	@Test
	public void lossAndRefusal() throws Exception {
		ConnectionFactory client = connect("yidont/43", (short) 900);
		broker.stop();
		// onClose must fire when the broker goes, even with a 900 s keep-alive.
		assertEquals("closed", received.poll(5, TimeUnit.SECONDS));
		assertFalse(client.isConnected());
		try {
			client.publish("t/a", new byte[1], 0, false);
			fail();
		} catch (NotConnectedException e) {
		}
		broker.start();
		// the same client connects again: one reader, each message whole and once
		client.connect("yidont/43", true, (short) 900);
		int id = client.subscribe(new String[] { "t/a" }, new int[] { 0 });
		for (int i = 0; i < 50 && client.isPending(id); i++) {
			Thread.sleep(50);
		}
		// Each poll must give the next message. A duplicated or split delivery would show up here
		// as a wrong string.
		for (int i = 0; i < 5; i++) {
			broker.publish("t/a", "again " + i, 0);
			assertEquals("again " + i, received.poll(5, TimeUnit.SECONDS));
		}
		client.disconnect();
		// MQTT 3.1 refuses an empty client id (CONNACK 2)
		try {
			connect("", (short) 900);
			fail();
		} catch (ClientException e) {
			// This only checks that the message contains a 2.
			assertTrue(e.getMessage().contains("2"));
		}
	}
}
