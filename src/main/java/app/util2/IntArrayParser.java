package app.util2;

/**
 * Parses a '|'-separated line of integers (note layer data).
 */
public class IntArrayParser {

    /** "3|x|5" gives [3, 0, 5]; null when the array cannot be allocated. */
    public static int[] parseIntArray(String line) {
        return IntArrayFileUtil.parseIntArray(line);
    }
}
