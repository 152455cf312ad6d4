package app.shared.main.helper;

import com.lanberix.huabar.utils.MD5Util;

/**
 * Stable short identities of strings.
 */
public class HashUtil {

    /** The MD5 of the text as 32 lowercase hex characters; null counts as "". */
    public static String hash(String text) {
        return MD5Util.getMD5String(text == null ? "" : text);
    }
}
