package org.simple.eventbus;

/** Stand-in for AndroidEventBus's ThreadMode: where a subscriber runs. */
public enum ThreadMode {
	MAIN, POST, ASYNC
}
