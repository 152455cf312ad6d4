/*
 * Empty type with no members; NotificationUpdater has a constructor that accepts one and ignores
 * it.
 */
package com.lanberix.huabar.new_version.notification;

public class NotificationStub {
}
