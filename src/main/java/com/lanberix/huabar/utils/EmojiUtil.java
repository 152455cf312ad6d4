package com.lanberix.huabar.utils;

import java.util.HashMap;

/**
 * The two tables between emoji (four-byte characters) and the app's text signs "(%%xxxx)",
 * which FourBytesCheck uses to store emoji in four-byte-free text and to show them again. The
 * sign carries the emoji's code point minus U+1F000 as four hex digits.
 */
public class EmojiUtil {

    public static final HashMap<String, String> emoji2hbsign = new HashMap<String, String>();
    public static final HashMap<String, String> hbsign2emoji = new HashMap<String, String>();

    private static final int BASE = 0x1F000;
    /** Emoji blocks put in the tables: pictographs, emoticons, transport and the supplement. */
    private static final int[][] RANGES = {{0x1F300, 0x1F5FF}, {0x1F600, 0x1F64F}, {0x1F680, 0x1F6FF},
            {0x1F900, 0x1F9FF}};

    /** Fills both tables once; later calls do nothing. */
    public static synchronized void initEmojiMap() {
        if (!emoji2hbsign.isEmpty())
            return;
        for (int[] range : RANGES) {
            for (int cp = range[0]; cp <= range[1]; cp++) {
                String emoji = new String(Character.toChars(cp));
                String sign = "(%%" + String.format("%04x", cp - BASE) + ")";
                emoji2hbsign.put(emoji, sign);
                hbsign2emoji.put(sign, emoji);
            }
        }
    }
}
