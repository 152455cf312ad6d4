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
		EventBus.getDefault().post(event);
	}

	/**
	 * Post sticky event
	 */
	public static <T> void postSticky(T event) {
		EventBus.getDefault().postSticky(event);
	}

	/**
	 * Register subscriber if it is not registered yet
	 */
	public static void registerIfAbsent(Object subscriber) {

		// The isRegistered check makes a repeated call for an already registered subscriber do
		// nothing.
		if (!EventBus.getDefault().isRegistered(subscriber)) {
			EventBus.getDefault().register(subscriber);
		}
	}

	/**
	 * Unregister subscriber if it is registered
	 */
	public static void unregisterIfPresent(Object subscriber) {
		// Does nothing when the subscriber is not registered.
		if (EventBus.getDefault().isRegistered(subscriber))
			EventBus.getDefault().unregister(subscriber);
	}

	public static <T> T getSticky(Class<T> clazz) {
		return EventBus.getDefault().getStickyEvent(clazz);
	}

	public static <T> T removeSticky(Class<T> clazz) {
		return EventBus.getDefault().removeStickyEvent(clazz);
	}

	// The same operations under the names the callers use.
	public static void register(Object subscriber) {
		registerIfAbsent(subscriber);
	}

	public static void registerStickyEvent(Object subscriber) {
		registerIfAbsent(subscriber);
	}

	/** Hands a register callback to whoever answers it (the board's onGetPaintOperate calls its doRegister). */
	public static void registerCallback(Object callback) {
		post(callback);
	}

	public static void unregister(Object subscriber) {
		unregisterIfPresent(subscriber);
	}

	public static <T> void postEvent(T event) {
		post(event);
	}

	public static <T> void postCommentUpdate(T event) {
		post(event);
	}

	public static <T> void postCommentInfo(T event) {
		post(event);
	}

	public static <T> void postReplyEvent(T event) {
		post(event);
	}

	public static <T> void postCounterData(T event) {
		post(event);
	}

	public static <T> void postProgress(T event) {
		post(event);
	}

	public static <T> T getStickyEvent(Class<T> clazz) {
		return getSticky(clazz);
	}

	public static <T> T getCachedEvent(Class<T> clazz) {
		return getSticky(clazz);
	}

	/** Removes the sticky event and returns it (null when there is none). */
	public static <T> T removeStickyEvent(Class<T> clazz) {
		return removeSticky(clazz);
	}

	public static <T> T takeStickyEvent(Class<T> clazz) {
		return removeSticky(clazz);
	}

	public static <T> T consumeEvent(Class<T> clazz) {
		return removeSticky(clazz);
	}
}
