package app.util2;

/**
 * The name some classes of this package use for AppHelper: all its helpers and shared state are
 * AppHelper's own (static members are reached through this subclass).
 */
public class CommonUtils extends AppHelper {

    private CommonUtils() {
    }
}
