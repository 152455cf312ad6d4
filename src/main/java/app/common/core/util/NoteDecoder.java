package app.common.core.util;

import app.util2.IntArrayFileUtil;

/**
 * Decodes a note's layer data as the server sends it and as it is cached in "<id>.du": one line
 * of integers separated by '|'.
 */
public class NoteDecoder {

    /** "3|4|5" gives [3, 4, 5]; entries that are not integers stay 0; null when out of memory. */
    public static int[] decode(String line) {
        if (line == null) {
            return new int[0];
        }
        return IntArrayFileUtil.parseIntArray(line);
    }
}
