// Stand-in for the Alibaba OpenIM (mobileim) SDK: pinyin helper. findPinyin gives the lower-case initial letter of a character's reading (GB2312 level-1 hanzi by
// their code ranges; latin letters as themselves; anything else as itself).
package com.alibaba.mobileim.utility;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class PinYinUtil {

    /** First GB2312 code of each initial's range (level-1 hanzi are ordered by reading). */
    private static final int[] STARTS = {
            0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8,
            0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA};
    private static final char[] LETTERS = {
            'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'w', 'x',
            'y', 'z'};

    public static List<String> findPinyin(char c) {
        List<String> result = new ArrayList<String>();
        result.add(String.valueOf(initial(c)));
        return result;
    }

    private static char initial(char c) {
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return Character.toLowerCase(c);
        }
        if (c < 0x80) {
            return c;
        }
        byte[] b = String.valueOf(c).getBytes(Charset.forName("GB2312"));
        if (b.length != 2) {
            return c;
        }
        int code = ((b[0] & 0xff) << 8) | (b[1] & 0xff);
        for (int i = 0; i < LETTERS.length; i++) {
            if (code >= STARTS[i] && code < STARTS[i + 1]) {
                return LETTERS[i];
            }
        }
        return c;
    }
}
