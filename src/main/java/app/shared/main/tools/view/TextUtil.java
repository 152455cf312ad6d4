package app.shared.main.tools.view;

/**
 * Small text checks.
 */
public class TextUtil {

    /** Null becomes "". */
    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    /** True for an http or https URL (case-insensitive scheme). */
    public static boolean isHttpUrl(String text) {
        if (text == null) {
            return false;
        }
        String lower = text.trim().toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }
}
