package c.d.a.i.notification;

/**
 * Empty type; it only selects NotificationUpdater's second constructor.
 */
public class NotificationStub {
}
