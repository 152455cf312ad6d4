package lib.core.app.format;

import app.util2.AppHelper;

/**
 * Number formatting for prices shown on note cards.
 */
public class FormatUtil {

    /** Cents to yuan without trailing zeros: 1200 gives "12", 1250 gives "12.5". */
    public static String formatCount(int cents) {
        return AppHelper.formatCount(cents);
    }
}
