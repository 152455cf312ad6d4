package common.base.app.text;

/**
 * Cleans text that came from other users (names, announcements, chat) before it is shown.
 */
public class StringFilter {

    /**
     * Drops control characters other than line breaks and tabs (they render as boxes or break the
     * layout). Null stays null.
     */
    public static String filter(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\n' || c == '\t' || !Character.isISOControl(c)) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /** Text as shown in a preview: filtered, with line breaks shown as spaces. */
    public static String forDisplay(String text) {
        String filtered = filter(text);
        return filtered == null ? null : filtered.replace('\n', ' ').replace('\r', ' ');
    }

    /** Text as sent to the server: filtered and trimmed. */
    public static String forUpload(String text) {
        String filtered = filter(text);
        return filtered == null ? null : filtered.trim();
    }
}
