/*
 * Produces lowercase hexadecimal MD5 digests of strings or byte arrays, using one shared
 * MessageDigest created at class load.
 */
package app.util2;

import java.security.MessageDigest;

public class Md5Util {

    public static char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static MessageDigest messagedigest = null;

    static {
        try {
            messagedigest = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String md5(String value) {
        // getBytes() uses the platform default charset, so non-ASCII text is hashed in that
        // encoding.
        return md5Bytes(value.getBytes());
    }

    public static String md5Bytes(byte[] bytes) {
        // The shared digest keeps state between update and digest, so calls are serialized.
        // digest() also resets it for the next caller.
        synchronized (messagedigest) {
            messagedigest.update(bytes);
            return bufferToHex(messagedigest.digest());
        }
    }

    public static String bufferToHex(byte bytes[]) {
        return bufferToHex(bytes, 0, bytes.length);
    }

    /**
     * Converts n bytes, starting at index m, into 2n characters; a 16-byte MD5 digest becomes 32.
     */
    public static String bufferToHex(byte bytes[], int m, int n) {
        StringBuffer stringbuffer = new StringBuffer(2 * n);
        int k = m + n;
        for (int l = m; l < k; l++) {
            appendHexPair(bytes[l], stringbuffer);
        }
        return stringbuffer.toString();
    }

    public static void appendHexPair(byte bt, StringBuffer stringbuffer) {
        // Masking before the shift drops sign extension: byte 0xA5 (-91) masks to 0xA0, shifts to
        // 10 and gives 'a'.
        char c0 = hexDigits[(bt & 0xf0) >> 4];// 取字节中高4位的数字转换
        char c1 = hexDigits[bt & 0xf];// 取字节中低位的数字转换
        stringbuffer.append(c0);
        stringbuffer.append(c1);
    }

}
