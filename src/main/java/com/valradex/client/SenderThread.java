package com.valradex.client;

import java.util.Vector;

/**
 * Timed queue of retry entries: while active, sleeps until the earliest entry is due, calls its
 * sendIfDue and keeps the entry queued while that returns true.
 */
public final class SenderThread extends Thread {

	private final Vector<Expirable> queue;
	private boolean active;

	public SenderThread(int capacity, Client client) {
		super("MQTT sender");
		queue = new Vector<Expirable>(capacity);
		setDaemon(true);
	}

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
		while (true) {
			Expirable due = null;
			synchronized (this) {
				try {
					Expirable first = null;
					for (Expirable e : queue) {
						if (first == null || e.getExpiry() < first.getExpiry()) {
							first = e;
						}
					}
					long wait = first == null ? 0 : first.getExpiry() - System.currentTimeMillis();
					if (!active || first == null) {
						wait();
					} else if (wait > 0) {
						wait(wait);
					} else {
						queue.removeElement(first);
						due = first;
					}
				} catch (InterruptedException e) {
					return;
				}
			}
			if (due != null && due.sendIfDue()) {
				synchronized (this) {
					queue.addElement(due);
				}
			}
		}
	}
}
