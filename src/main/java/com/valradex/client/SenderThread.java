package com.valradex.client;

import java.util.Vector;

/**
 * Timed queue of retry entries: while active, sleeps until the earliest entry is due, calls its
 * sendIfDue and keeps the entry queued while that returns true. Ends once its client is closed.
 */
public final class SenderThread extends Thread {

	private final Vector<Expirable> queue;
	private final Client client;
	private final long created = System.currentTimeMillis();
	/**
	 * Read and written only while holding this object's lock.
	 */
	private boolean active;

	public SenderThread(int capacity, Client client) {
		super("MQTT sender");
		queue = new Vector<Expirable>(capacity);
		this.client = client;
		setDaemon(true);
	}

	/**
	 * Wakes run so it picks the earliest entry again.
	 */
	public synchronized void schedule(RetryEntry entry) {
		queue.addElement(entry);
		notifyAll();
	}

	public synchronized void reset() {
		queue.removeAllElements();
		notifyAll();
	}

	public synchronized void setActive(boolean active) {
		this.active = active;
		notifyAll();
	}

	public void run() {
		// A client that is not connected a minute after its start is given up, and its thread ends.
		while (client.isConnected() || System.currentTimeMillis() - created < 60000) {
			Expirable due = null;
			synchronized (this) {
				try {
					Expirable first = null;
					// A linear scan; among equal expiries the first queued wins.
					for (Expirable e : queue) {
						if (first == null || e.getExpiry() < first.getExpiry()) {
							first = e;
						}
					}
					long wait = first == null ? 0 : first.getExpiry() - System.currentTimeMillis();
					// When inactive or empty, it waits up to a minute, then checks the loop
					// condition again.
					if (!active || first == null) {
						wait(60000);
					} else if (wait > 0) {
						wait(wait);
					} else {
						queue.removeElement(first);
						due = first;
					}
				} catch (InterruptedException e) {
					// An interrupt ends the thread.
					return;
				}
			}
			// Sent outside the lock, so schedule and reset are not held up by the send.
			if (due != null && due.sendIfDue()) {
				synchronized (this) {
					queue.addElement(due);
				}
			}
		}
	}
}
