package com.lidroid.xutils.http;

/** Stand-in for xUtils 2's HttpHandler: a running request that can be cancelled. */
public final class HttpHandler<T> {
	volatile boolean cancelled;

	public void cancel() {
		// This only sets a flag; the xUtils handler's cancel also stops the running request.
		cancelled = true;
	}

	public boolean isCancelled() {
		return cancelled;
	}
}
