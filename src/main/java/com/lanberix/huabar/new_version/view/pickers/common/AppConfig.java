/*
 * Compile-time constants for the picker code: a debug switch, currently off, and a tag string.
 */
package com.lanberix.huabar.new_version.view.pickers.common;

public class AppConfig {

    public static final boolean DEBUG_ENABLE = false;
    public static final String DEBUG_TAG = "AndroidPicker";
}
