/*
 * Declares a listener interface with no methods, so it carries no callbacks.
 */
package com.lanberix.huabar.new_version.message.interfaces;

public interface OnMessageReceivedListener {
}
