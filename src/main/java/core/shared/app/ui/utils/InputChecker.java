package core.shared.app.ui.utils;

/**
 * Checks of names typed by the user.
 */
public class InputChecker {

    /** The longest name allowed, in characters. */
    public static final int NAME_MAX_LENGTH = 6;

    /** A name is invalid when it is null, blank, or longer than six characters. */
    public static boolean isInvalidName(String name) {
        if (name == null) {
            return true;
        }
        String trimmed = name.trim();
        return trimmed.length() == 0 || trimmed.codePointCount(0, trimmed.length()) > NAME_MAX_LENGTH;
    }
}
