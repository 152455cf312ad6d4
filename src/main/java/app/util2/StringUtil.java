package app.util2;

/**
 * The name some screens use for AppHelper: all its helpers and shared state are AppHelper's own
 * (static members are reached through this subclass), so both names share one state.
 */
public class StringUtil extends AppHelper {

    private StringUtil() {
    }
}
