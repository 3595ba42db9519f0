/*
 * An abstract MQTT client on top of PacketConnection. Outbound messages with QoS above zero become
 * RetryEntry objects in messageStore, keyed by message id and scheduled on a SenderThread.
 * Acknowledgement callbacks route through completeMessage, which removes the entry, frees the id,
 * wakes flow-limited senders and calls notifyAck. Incoming QoS 2 publishes wait in pendingIncoming
 * until their PUBREL reaches onPubRel. initialize must run before connect or any send, and run()
 * is the reader loop, coordinated with connect and disconnect through connectLock.
 */
package com.valradex.client;

import java.util.Hashtable;
import java.util.Vector;

import com.peltetia.utils.CommonUtils;

public abstract class Client
		extends PacketConnection
		implements Runnable
{

	/**
	 * Store size at which sendPacket blocks a send with QoS above zero; the keep-alive timer
	 * stored under key 0 also counts toward it.
	 */
	private static int maxInFlight =
			10;
	/**
	 * Milliseconds; getTimeoutSeconds truncates it to whole seconds and sendPacket multiplies
	 * back, so the 10000 set by initialize stays 10000.
	 */
	private int timeoutMillis;
	private MessageStore messageStore =
			null;
	private boolean cleanSession =
			false;
	/**
	 * Held QoS 2 publishes awaiting PUBREL, keyed by the message id as a decimal String, not an
	 * Integer.
	 */
	private Hashtable pendingIncoming =
			new Hashtable();
	private MqttPersistence persistence =
			null;

	/**
	 * connect notifies it after sending CONNECT, and the reader notifies it after closing a failed
	 * connection; run() and disconnect wait on it.
	 */
	private Object connectLock =
			new Object();

	private SenderThread sender =
			null;
	private Hashtable pendingPayloads =
			new Hashtable();
	private boolean closing =
			false;

	/**
	 * A one-shot permit for senders blocked in sendPacket, guarded by flowLock and reset by
	 * connect.
	 */
	private boolean flowAvailable =
			false;

	private Object flowLock =
			new Object();


	protected Client()
	{
	}


	/**
	 * Returns null for an unknown id. For an entry with flag 2 and type 3 it returns a PUBREL from
	 * buildPacket and keeps the entry. Otherwise it removes the entry, releases the id whether or
	 * not this call found the entry, and returns null.
	 */
	private Message completeMessage(int messageId)
	{
		RetryEntry retryEntry =
			(RetryEntry)messageStore.get(messageId);

		Message response;

		if (retryEntry == null)
		{
			response =
				null;
		}
		else if ((retryEntry.getFlag() == 2)
			&& (retryEntry.getType() == 3))
		{
			response =
				buildPacket(messageId);
		}
		else
		{
			try
			{
				if (persistence != null)
				{
					synchronized (persistence)
					{
						MqttPersistence store =
							persistence;
					}
				}

				RetryEntry tempRetry;

				synchronized (messageStore)
				{
					tempRetry = (RetryEntry)
						messageStore.remove(messageId);
				}

				releaseMessageId(messageId);

				if (tempRetry != null)
				{
					int msgType =
						tempRetry.getType();

					// In MQTT numbering these are PUBLISH, PUBREL, SUBSCRIBE and UNSUBSCRIBE;
					// removed entries of any other type wake no sender and reach no notifyAck.
					switch (msgType)
					{
					case 3:
					case 6:
					case 8:
					case 10:
						// Each removal that leaves room signals one sender blocked in sendPacket.
						if (messageStore.size() < maxInFlight)
						{
							synchronized (flowLock)
							{
								flowAvailable =
									true;

								flowLock.notifyAll();
							}
						}

						notifyAck(
							msgType, messageId);

						break;
					default:
						break;
					}
				}
			}
			catch (PersistenceException e)
			{
			}

			response =
				null;
		}

		return(response);
	}


	/**
	 * Builds a non-duplicate PUBREL with the same id and swaps it into the stored RetryEntry under
	 * the store lock, so that entry now holds the PUBREL. If the entry has vanished, the PUBREL is
	 * still returned but nothing is stored.
	 */
	private Message buildPacket(int messageId)
	{
		PubRelMessage retry =
			new PubRelMessage();

		retry.setMessageId(messageId);
		retry.setDuplicate(false);
		try
		{
			if (persistence != null)
			{
				synchronized (persistence)
				{
					MqttPersistence store =
						persistence;

					retry.toBytes();
				}
			}

			synchronized (messageStore)
			{
				RetryEntry pr =
					(RetryEntry)
						messageStore.remove(messageId);

				if (pr != null)
				{
					pr.setMessage(retry);
					messageStore.put(
						messageId,
						pr);
				}
			}
		}
		catch (PersistenceException e)
		{
		}

		return(retry);
	}


	/**
	 * QoS 0 packets go straight to send and are never stored. Throws NotConnectedException when
	 * disconnected on entry or after waking from the flow wait.
	 */
	private void sendPacket(Message packet)
			throws ClientException
	{
		long timeout =
			getTimeoutSeconds() * 1000;

		if (!isConnected())
		{
			throw new NotConnectedException();
		}

		if (packet.getQos() > 0)
		{
			if (messageStore.size()
				>= maxInFlight)
			{
				synchronized (flowLock)
				{
					// Waits until a freed slot is signalled and the store has room; each
					// signal lets one sender through. The flag is consumed only while
					// connected, so a wake-up caused by disconnect leaves it set for other
					// waiters.
					while ((!flowAvailable
						|| messageStore.size() >= maxInFlight)
						&& isConnected())
					{
						try
						{
							flowLock.wait();
						}
						catch (InterruptedException ex)
						{
						}
					}

					if (isConnected())
					{
						flowAvailable =
							false;
					}
				}

				if (!isConnected())
				{
					throw new NotConnectedException();
				}
			}

			if (persistence != null)
			{
				try
				{
					synchronized (persistence)
					{
						byte[] bytes =
							packet.toBytes();

						if (packet.getPayload() != null)
						{
							CommonUtils.concat(
								bytes,
								packet.getPayload());
						}

						MqttPersistence store =
							persistence;

						packet.getMessageId();
					}
				}
				catch (PersistenceException e)
				{
					throw e;
				}
				catch (Exception e)
				{
					throw new PersistenceException(
						"sendPacket - toBytes failed, msgid "
						+ packet.getMessageId());
				}
			}

			// With other messages already in flight, the packet is queued for the sender thread only.
			boolean blockAckRsp =
				(getKeepAlive() > 0
					? (messageStore.size() > 1)
					: (messageStore.size() > 0));

			// Example: with keep-alive on and only the ping timer stored, size is 1, so the packet
			// is sent now; with one publish also in flight, size is 2 and the new packet waits for
			// the sender. The size read above excludes this packet.
			if (blockAckRsp)
			{
				timeout = 0L;
			}

			RetryEntry r =
				new RetryEntry(this,
					packet,
					timeout);

			// Stored before sending so that a fast acknowledgement finds the entry in
			// completeMessage, instead of getting null there and leaving the entry stored.
			synchronized (messageStore)
			{
				messageStore.put(
					packet.getMessageId(), r);
			}
			sender.schedule(r);

			if (timeout > 0L)
			{
				// Send failures are swallowed here; the entry stays stored and scheduled.
				try
				{
					send(packet);
				}
				catch (ClientException e)
				{
				}
			}
		}
		else
		{
			send(packet);
		}

		return;
	}


	private void reportMalformed(int item)
	{
		TraceLog.log(this, (short)-30036, 1L,
			new Integer(item));
	}


	private void reportMalformedRestored(int item)
	{
		TraceLog.log(this, (short)-30037, 1L,
			new Integer(item));
	}


	/**
	 * QoS 0 uses id 0 and takes none from nextMessageId; the returned id is the one notifyAck and
	 * isPending report on.
	 */
	protected int publish(
		String topic, byte[] data, int qos, boolean retained)
			throws ClientException
	{
		int id;

		if (qos > 0)
		{
			id =
				nextMessageId();
		}
		else
		{
			id =
				0;
		}

		sendPacket(
			createPublish(id, qos, topic, data, retained, false));

		TraceLog.log(this, (short)-30026,
			2097152L, new Integer(id),
			new Integer(qos), new Boolean(retained));

		return(id);
	}


	/**
	 * The SUBSCRIBE itself goes at QoS 1, so it stays stored until onSubAck completes it; each
	 * requested QoS is narrowed to a byte.
	 */
	protected int subscribe(
		String[] topics, int[] requestedQos)
			throws ClientException
	{
		int id =
			nextMessageId();
		byte[] qos =
			new byte[requestedQos.length];

		// A reused id may still map to an older SUBACK payload; dropping it means any payload
		// stored under this id afterwards comes from this subscription.
		pendingPayloads.remove(new Integer(id));

		for (int i =
			0; i < requestedQos.length; i++)
		{
			qos[i] =
				(byte)requestedQos[i];
		}

		SubscribeMessage message =
			new SubscribeMessage();

		message.setMessageId(id);
		message.setQos(1);
		message.topics =
			topics;
		message.qos =
			qos;
		message.setDuplicate(false);

		TraceLog.log(this, (short)-30029,
			2097152L, new Integer(id));

		sendPacket(message);

		return(id);
	}


	/**
	 * The finally cleanup runs even when the DISCONNECT send fails and the catch returns.
	 */
	protected void disconnect()
	{
		try
		{
			setActive(false);
			send(new DisconnectMessage());
		}
		catch (ClientException ce)
		{
			return;
		}
		finally
		{
			closeConnection(false);

			// Gives the reader up to 30 seconds to close its side and notify before local state is
			// cleared.
			synchronized (connectLock)
			{
				if (isConnected())
				{
					try
					{
						connectLock.wait(30L
							* 1000L);
					}
					catch (InterruptedException e)
					{
					}
				}
			}

			// Wakes every sender blocked in sendPacket so that each re-checks isConnected and
			// leaves the wait.
			synchronized (flowLock)
			{
				flowAvailable =
					true;

				flowLock.notifyAll();
			}

			pendingIncoming.clear();

			sender.reset();

			messageStore.clear();

			if (cleanSession)
			{
				cleanSession =
					false;

				if (persistence != null)
				{
					MqttPersistence store =
						persistence;
				}
			}

			if (persistence != null)
			{
				MqttPersistence store =
					persistence;
			}
		}
	}


	protected abstract void notifyAck(
		int type, int id);


	/**
	 * Delivers the publish held by onPublish, then drops it and replies PUBCOMP. If messageArrived
	 * throws, the message stays held and no PUBCOMP is sent. With nothing held, as for a repeated
	 * PUBREL, PUBCOMP is still sent.
	 */
	@Override
	public final void onPubRel(PubRelMessage msg)
	{
		boolean exceptionCaught =
			false;

		TraceLog.log(this, (short)-30023,
			2097152L, new Integer(msg.getMessageId()));

		PublishMessage incoming =
			(PublishMessage)pendingIncoming.get(
				Integer.toString(msg.getMessageId()));

		if (incoming != null)
		{
			try
			{
				messageArrived(
					incoming.topic,
					incoming.getPayload(),
					incoming.getQos(),
					incoming.isRetained());

				exceptionCaught =
					false;
			}
			catch (Exception e)
			{
				exceptionCaught =
					true;

				System.out.println(
					"publishArrived Exception caught (QoS 2):"
				);
				e.printStackTrace();
			}
		}

		if (!exceptionCaught)
		{
			pendingIncoming.remove(
				Integer.toString(msg.getMessageId()));

			PersistenceException restoreError;

			try
			{
				restoreError =
					null;

				if (persistence != null)
				{
					synchronized (persistence)
					{
						MqttPersistence store =
							persistence;

						msg.getMessageId();
					}
				}
			}
			catch (PersistenceException e)
			{
				restoreError =
					e;
			}

			PubCompMessage pubComp =
				new PubCompMessage();

			pubComp.setMessageId(
				msg.getMessageId());

			try
			{
				send(pubComp);
			}
			catch (Exception ex)
			{
			}

			// Reported only after PUBCOMP has gone out, so the error never holds the
			// acknowledgement back.
			if (restoreError != null)
			{
				reportError(restoreError);
			}
		}

		return;
	}


	@Override
	public final void onSubAck(SubAckMessage msg)
	{
		TraceLog.log(this, (short)-30024,
			2097152L, new Integer(msg.getMessageId()));

		// Stored before completeMessage so the payload is already in pendingPayloads by the time
		// notifyAck runs.
		pendingPayloads.put(
			new Integer(msg.getMessageId()),
			new MessageData(msg.payload));

		completeMessage(msg.getMessageId());
	}


	@Override
	public final void onUnsubAck(UnsubAckMessage msg)
	{
		TraceLog.log(this, (short)-30025,
			2097152L, new Integer(msg.getMessageId()));

		completeMessage(msg.getMessageId());
	}


	@Override
	public final void onConnackReceived(MqttConnack msg)
	{
		TraceLog.log(this, (short)-30017,
			2097152L, new Integer(msg.returnCode));

		super.onConnackReceived(msg);

		// Type 1 marks the connection acknowledgement; the second argument is the return code, not
		// a message id.
		notifyAck(1, msg.returnCode);

		return;
	}


	@Override
	public final void onPubAck(PubAckMessage msg)
	{
		TraceLog.log(this, (short)-30018,
			2097152L, new Integer(msg.getMessageId()));

		completeMessage(msg.getMessageId());
	}


	@Override
	public final void onPubComp(PubCompMessage msg)
	{
		TraceLog.log(this, (short)-30019,
			2097152L, new Integer(msg.getMessageId()));

		completeMessage(msg.getMessageId());
	}


	/**
	 * QoS 0 and 1 publishes are delivered at once, and QoS 1 is acknowledged with PUBACK. QoS 2
	 * publishes are persisted, held and answered with PUBREC, with delivery deferred to onPubRel.
	 * No acknowledgement goes out when messageArrived throws.
	 */
	@Override
	public final void onPublish(PublishMessage msg)
	{
		boolean errorCaught =
			false;

		// Payload length for the trace, 0 when the payload is null.
		int size =
			(msg.getPayload() != null
				? msg.getPayload().length : 0);

		TraceLog.log(this, (short)-30020,
			2097152L,
			Integer.toString(msg.getMessageId()),
			Integer.toString(msg.getQos()),
			new Boolean(msg.isRetained()).toString(),
			Integer.toString(size));

		if (msg.getQos() != 2)
		{
			try
			{
				messageArrived(
					msg.topic,
					msg.getPayload(),
					msg.getQos(),
					msg.isRetained());
			}
			catch (Exception e)
			{
				System.out.println(
					"publishArrived Exception caught (QoS "
					+ msg.getQos()
					+ "):");

				e.printStackTrace();

				errorCaught =
					true;
			}
		}

		if ((msg.getQos() > 0) && (!errorCaught))
		{
			TraceLog.log(this, (short)-30021,
				2097152L,
				msg.getQos() == 1 ? "PUBACK" : "PUBREC",
				new Integer(msg.getMessageId()));

			if (msg.getQos() == 1)
			{
				PubAckMessage pubAck =
					new PubAckMessage();

				pubAck.setMessageId(
					msg.getMessageId());

				try
				{
					send(pubAck);
				}
				catch (Exception ex)
				{
				}
			}
			else
			{
				try
				{
					if (persistence != null)
					{
						try
						{
							synchronized (persistence)
							{
								byte[] bytes =
									msg.toBytes();

								if (msg.getPayload() != null)
								{
									CommonUtils.concat(
										bytes,
										msg.getPayload());
								}

								MqttPersistence store =
									persistence;

								msg.getMessageId();
							}
						}
						catch (PersistenceException ex)
						{
							throw ex;
						}
						catch (Exception ex)
						{
							throw new PersistenceException(
								"process(MqttPublish) - packet.toBytes() failed - msgid "
								+ msg.getMessageId());
						}
					}

					// Reached only after persisting succeeded; a PersistenceException skips both
					// holding the message and sending PUBREC.
					pendingIncoming.put(
						Integer.toString(msg.getMessageId()), msg);

					PubRecMessage pubRec =
						new PubRecMessage();

					pubRec.setMessageId(
						msg.getMessageId());

					try
					{
						send(pubRec);
					}
					catch (Exception ex)
					{
					}
				}
				catch (PersistenceException ex)
				{
				}
			}
		}

		return;
	}


	/**
	 * Ignores the PUBREC once the stored entry is already a PUBREL (type 6), so repeats do
	 * nothing. For a type 3 entry with flag 2, completeMessage returns the PUBREL from
	 * buildPacket, which is sent at once; with no entry, nothing is sent.
	 */
	@Override
	public final void onPubRec(PubRecMessage msg)
	{
		TraceLog.log(this, (short)-30022,
			2097152L, new Integer(msg.getMessageId()));

		RetryEntry r =
			(RetryEntry)messageStore.get(
				msg.getMessageId());

		if ((r == null)
			|| (r.getType() != 6))
		{
			Message response =
				completeMessage(msg.getMessageId());

			if (response != null)
			{
				try
				{
					send(response);
				}
				catch (Exception ex)
				{
				}
			}
		}

		return;
	}


	/**
	 * Creates messageStore and starts the SenderThread that sendPacket schedules on, so this must
	 * precede connect and any send.
	 */
	protected final void initialize(
		String connectionStr, MqttPersistence persistenceMgr, Class transportClass)
	{
		super.initialize(
			connectionStr, transportClass);

		timeoutMillis =
			10000;

		messageStore =
			new MessageStore();

		sender =
			new SenderThread(10,
				this);

		sender.start();

		persistence =
			persistenceMgr;
	}


	protected final void connect(
		String clientId, boolean cleanSession, boolean isPostBack, short keepAlive,
		String willTopic, int willQos, String willMessage, boolean willRetain)
			throws ClientException
	{
		// Discards permits left from an earlier session so no sender slips past the flow wait.
		synchronized (flowLock)
		{
			flowAvailable =
				false;
		}

		ConnectMessage msg =
			new ConnectMessage();

		msg.setClientId(clientId);
		msg.cleanSession =
			cleanSession;
		msg.credentialsFlag =
			false;
		msg.keepAlive =
			keepAlive;

		if (willTopic != null)
		{
			msg.willFlag =
				true;

			msg.willTopic =
				willTopic;

			msg.willQos =
				willQos;

			msg.willRetain =
				willRetain;

			msg.willMessage =
				willMessage;
		}
		else
		{
			msg.willFlag =
				false;
		}

		setKeepAlive(keepAlive);

		sender.reset();

		messageStore.clear();

		pendingIncoming.clear();

		setRestoredMessageIds(null);

		if ((persistence != null)
			&& (!isPersistenceDisabled()))
		{
			MqttPersistence store =
				persistence;

			msg.getClientId();

			String name =
				connectionString;
		}

		if (cleanSession)
		{
			this.cleanSession =
				true;

			if (persistence != null)
			{
				MqttPersistence store =
					persistence;
			}
		}

		// A PINGREQ entry under key 0, scheduled with keepAlive converted from seconds to
		// milliseconds; for example, 30 becomes 30000.
		if (keepAlive > 0)
		{
			RetryEntry timer =
				new RetryEntry(this, new PingReqMessage(), keepAlive * 1000);

			synchronized (messageStore)
			{
				messageStore.put(
					0L, timer);
			}

			sender.schedule(timer);
		}

		// Without a clean session, persisted packets are rebuilt; each array is a whole packet,
		// with the remaining length starting at index 1.
		if ((!cleanSession)
			&& (persistence != null)
			&& (!isPersistenceDisabled()))
		{
			byte[][] keys =
				persistence.restoreSentMessages();

			if (keys != null)
			{
				Vector pending =
					new Vector();

				for (int i =
					0; i < keys.length; i++)
				{
					try
					{
						byte[] bytes =
							keys[i];

						int rl =
							0;
						int j =
							1;
						int multiplier =
							1;

						byte digit;

						// decode the variable-length remaining-length field
						do
						{
							digit =
								bytes[j];
							rl +=
								(digit & 127) * multiplier;
							multiplier <<= 7;
							j++;
						} while ((digit & 0x80) != 0);

						// j ends one past the length bytes, so the array must hold exactly rl + j
						// bytes. Example: 0x30 0x05 plus five bytes gives rl 5, j 2 and length 7;
						// length bytes 0xC1 0x02 give 65 + 2*128 = 321, with j 3.
						if (rl + j != bytes.length)
						{
							reportMalformed(i);
						}
						else
						{
							RetryEntry r =
								null;

							// The packet type is the high four bits of byte 0; only PUBLISH (3)
							// and PUBREL (6) are resumed, and any other type is reported as
							// malformed.
							switch ((short)(bytes[0] >>> 4 & 0xF))
							{
							case 3:
							{
								PublishMessage pm =
									new PublishMessage(
										bytes, j);

								pending.addElement(
									new Integer(
										pm.getMessageId()));

								r =
									new RetryEntry(
										this, pm,
										timeoutMillis);

								break;
							}
							case 6:
							{
								PubRelMessage idMessage =
									new PubRelMessage(
										bytes, j);

								pending.addElement(
									new Integer(
										idMessage.getMessageId()));

								r =
									new RetryEntry(
										this,
										idMessage,
										timeoutMillis);

								break;
							}
							default:
								reportMalformed(i);
								break;
							}

							if (r != null)
							{
								synchronized (messageStore)
								{
									messageStore.put(
										r.getMessageId(), r);
								}

								sender.schedule(r);
							}
						}
					}
					catch (IndexOutOfBoundsException ex)
					{
						// A truncated array throws while its length is read or the packet is
						// parsed; it is reported and the loop continues with the next one.
						reportMalformed(i);
					}
				}

				setRestoredMessageIds(pending);
			}

			byte[][] received =
				persistence.restoreReceivedMessages();

			if (received != null)
			{
				for (int i =
					0; i < received.length; i++)
				{
					try
					{
						byte[] bytes =
							received[i];

						int rl =
							0;
						int j =
							1;
						int multiplier =
							1;

						byte digit;

						// decode the variable-length remaining-length field
						do
						{
							digit =
								bytes[j];
							rl +=
								(digit & 127) * multiplier;
							multiplier <<= 7;
							j++;
						} while ((digit & 0x80) != 0);

						if (rl + j
							!= bytes.length)
						{
							reportMalformedRestored(i);
						}
						else if ((short)(bytes[0] >>> 4 & 0xF) == 3)
						{
							PublishMessage pm =
								new PublishMessage(
									bytes, j);

							pendingIncoming.put(
								Integer.toString(pm.getMessageId()), pm);
						}
						else
						{
							reportMalformedRestored(i);
						}
					}
					catch (IndexOutOfBoundsException ex)
					{
						reportMalformedRestored(i);
					}
				}
			}
		}

		pendingError =
			null;

		setStopped(false);

		try
		{
			// The notify wakes the reader waiting in run() once CONNECT has been sent.
			synchronized (connectLock)
			{
				send(msg);

				connectLock.notify();
			}

			return;
		}
		catch (ClientException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			ClientException ce =
				new ClientException();

			ce.initCause(e);

			throw ce;
		}
	}


	protected abstract void messageArrived(
		String topic, byte[] payload, int qos, boolean retained);


	@Override
	protected final synchronized void setActive(boolean flag)
	{
		super.setActive(flag);

		sender.setActive(flag);
	}


	/**
	 * True until the acknowledgement completes the entry; with keep-alive on, id 0 reports true
	 * while the timer entry is stored.
	 */
	public final boolean isPending(int messageId)
	{
		boolean b;

		synchronized (messageStore)
		{
			b = messageStore.get(
				messageId) != null;
		}

		return(b);
	}


	public final int getTimeoutSeconds()
	{
		return(timeoutMillis / 1000);
	}


	public final void setTimeout(int seconds)
	{
		timeoutMillis =
			Math.abs(120000);
	}


	public final void throwPendingError()
		throws ClientException
	{
		if (pendingError != null)
		{
			throw pendingError;
		}
	}


	/**
	 * Wakes all flow waiters; the first to pass consumes the permit and the rest wait again.
	 */
	protected void releaseFlowLock()
			throws NotConnectedException
	{
		synchronized (flowLock)
		{
			flowAvailable = true
			;

			flowLock.notifyAll();
		}
	}


	/**
	 * Waits until connected, then reads packets one by one, pausing again whenever the connection
	 * is down between reads. An Exception closes the connection, notifies connectLock and, with
	 * auto reconnect, starts a ConnectionLostThread after 500 ms; any other Throwable is reported.
	 * Either way this thread ends.
	 */
	@Override
	public void run()
	{
		TraceLog.log(this,
			(short)-30027,
			2097152L);

		synchronized (connectLock)
		{
			while (!isConnected())
			{
				try
				{
					connectLock.wait();
				}
				catch (InterruptedException e)
				{
				}
			}
		}

		int max =
			timeoutMillis;

		while (true)
		{
			try
			{
				readPacket();
			}
			catch (Exception ex)
			{
				synchronized (connectLock)
				{
					closeConnection(true);

					connectLock.notify();
				}

				// A new connection starts its own reader (ConnectionFactory.connect), so this
				// loop ends here and never reads alongside it.
				if (isAutoReconnect())
				{
					try
					{
						Thread.sleep(500L);
					}
					catch (InterruptedException ex2)
					{
					}

					reportError(null);

					System.out.println("WMQtt client:Lost connection...");

					new ConnectionLostThread(this).start();
				}

				return;
			}
			catch (Throwable t)
			{
				// Only Errors arrive here, since Exception is caught first; no reconnect is
				// attempted.
				synchronized (this.connectLock)
				{
					closeConnection(true);

					connectLock.notify();
				}

				reportError(t);

				return;
			}

			synchronized (connectLock)
			{
				while (!isConnected())
				{
					try
					{
						connectLock.wait();
					}
					catch (InterruptedException e)
					{
					}
				}
			}
		}
	}
}
