// Stand-in for the Alibaba OpenIM (mobileim) SDK: account id helpers. A long id is an 8-character site prefix followed by the user id.
package com.alibaba.mobileim.channel.util;

public class AccountUtils {

    private static final int PREFIX_LENGTH = 8;

    public static String getShortUserID(String longId) {
        if (longId == null || longId.length() <= PREFIX_LENGTH) {
            return longId;
        }
        return longId.substring(PREFIX_LENGTH);
    }
}
