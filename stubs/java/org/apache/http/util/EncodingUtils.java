// Stand-in for Apache HttpClient's (legacy) EncodingUtils, which the Android platform jar no longer carries.
package org.apache.http.util;

import java.io.UnsupportedEncodingException;

public final class EncodingUtils {

    private EncodingUtils() {
    }

    public static String getString(byte[] data, String charset) {
        if (data == null) {
            throw new IllegalArgumentException("Parameter may not be null");
        }
        try {
            return new String(data, charset);
        } catch (UnsupportedEncodingException e) {
            return new String(data);
        }
    }
}
