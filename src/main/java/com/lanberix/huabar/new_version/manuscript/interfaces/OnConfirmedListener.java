/*
 * Confirmation callback that accepts any number of arguments of any type.
 */
package com.lanberix.huabar.new_version.manuscript.interfaces;

public interface OnConfirmedListener {
    void onConfirmed(Object... args);
}
