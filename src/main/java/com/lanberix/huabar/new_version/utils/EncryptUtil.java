package com.lanberix.huabar.new_version.utils;

/**
 * Marks methods whose requests a build-time protection step treats specially. The mark itself
 * has no run-time effect.
 */
public final class EncryptUtil {

    private EncryptUtil() {
    }

    /**
     * The mark: called first in a marked method; does nothing when the program runs.
     */
    public static void encryptTag() {
    }
}
