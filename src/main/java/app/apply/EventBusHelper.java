package app.apply;

import org.greenrobot.eventbus.EventBus;

/**
 * Utility class to send global events and register or unregister subscribers
 * only when needed.
 */
public class EventBusHelper {

	/**
	 * Post event
	 */
	public static <T> void post(T event) {
		// The methods called on EventBus here are used as they stand.
		EventBus.getDefault().b(event);
	}

	/**
	 * Post sticky event
	 */
	public static <T> void postSticky(T event) {
		EventBus.getDefault().c(event);
	}

	/**
	 * Register subscriber if it is not registered yet
	 */
	public static void registerIfAbsent(Object subscriber) {

		// The isRegistered check makes a repeated call for an already registered subscriber do
		// nothing.
		if (!EventBus.getDefault().isRegistered(subscriber)) {
			EventBus.getDefault().d(subscriber);
		}
	}

	/**
	 * Unregister subscriber if it is registered
	 */
	public static void unregisterIfPresent(Object subscriber) {
		// Does nothing when the subscriber is not registered.
		if (EventBus.getDefault().isRegistered(subscriber))
			EventBus.getDefault().e(subscriber);
	}

	public static <T> T getSticky(Class<T> clazz) {
		return EventBus.getDefault().a(clazz);
	}

	public static <T> T removeSticky(Class<T> clazz) {
		return EventBus.getDefault().c(clazz);
	}
}
