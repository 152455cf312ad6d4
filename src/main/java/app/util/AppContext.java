package app.util;

/**
 * The name many screens use for UiUtils: every helper reached through it is UiUtils' own
 * (static members are reached through this subclass).
 */
public class AppContext extends UiUtils {

    private AppContext() {
    }
}
