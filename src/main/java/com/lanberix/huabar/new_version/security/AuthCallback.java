/*
 * Delivers an authentication step's result string, or an error string on failure.
 */
package com.lanberix.huabar.new_version.security;

public interface AuthCallback {
    void onAuthResult(String res);

    void onError(String err);
}
