package app.shared.main.helper;

/**
 * Turns ids into file-name-safe text.
 */
public class FileNameUtil {

    /**
     * Keeps letters, digits, '-', '_' and '.'; every other character becomes '_'. Null gives "".
     * For example "a/b:c" gives "a_b_c".
     */
    public static String toFileName(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            sb.append(Character.isLetterOrDigit(c) || c == '-' || c == '_' || c == '.' ? c : '_');
        }
        return sb.toString();
    }
}
