// Stand-in (Robolectric shadow) for the native library behind CommonLib.smsSecurity, which no build can load: returns a plain empty value, no secret.
package com.lanberix.huabar.new_version.commons;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The caller only appends this value to the phone number and time before hashing them into the
 * request signature, so a plain empty string lets the request go out; the signature is then
 * md5(tel + time).
 */
@Implements(CommonLib.class)
public class ShadowCommonLib {

    @Implementation
    protected static String smsSecurity(String jid, String smsContent) {
        return "";
    }
}
