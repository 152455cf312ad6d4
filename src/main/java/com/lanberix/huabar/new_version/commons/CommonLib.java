/*
 * Declares one native method whose body is supplied by native code.
 */
package com.lanberix.huabar.new_version.commons;

public class CommonLib {

    public static native String smsSecurity(String jid, String smsContent);
}
