package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for AndroidEventBus: a small event bus. post(event, tag) calls every registered
 * subscriber's @Subscriber method whose tag matches and whose parameter takes the event, on the
 * thread its mode names.
 */
public final class EventBus {
	private static final EventBus instance = new EventBus();
	private final List<Object> subscribers = new CopyOnWriteArrayList<Object>();
	private final Handler main = new Handler(Looper.getMainLooper());

	public static EventBus getDefault() {
		return instance;
	}

	public void register(Object subscriber) {
		if (!subscribers.contains(subscriber)) {
			subscribers.add(subscriber);
		}
	}

	/** Nothing posts sticky events, so this registers like register. */
	public void registerSticky(Object subscriber) {
		register(subscriber);
	}

	public void unregister(Object subscriber) {
		subscribers.remove(subscriber);
	}

	public void post(Object event) {
		post(event, "default_tag");
	}

	public void post(final Object event, String tag) {
		for (final Object subscriber : subscribers) {
			for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
				for (final Method m : c.getDeclaredMethods()) {
					Subscriber s = m.getAnnotation(Subscriber.class);
					if (s == null || !s.tag().equals(tag) || m.getParameterTypes().length != 1
							|| !m.getParameterTypes()[0].isInstance(event)) {
						continue;
					}
					m.setAccessible(true);
					Runnable call = new Runnable() {
						@Override
						public void run() {
							try {
								m.invoke(subscriber, event);
							} catch (Exception e) {
								throw new RuntimeException(e);
							}
						}
					};
					if (s.mode() == ThreadMode.ASYNC) {
						new Thread(call).start();
					} else if (s.mode() == ThreadMode.MAIN && Looper.myLooper() != Looper.getMainLooper()) {
						main.post(call);
					} else {
						call.run();
					}
				}
			}
		}
	}
}
