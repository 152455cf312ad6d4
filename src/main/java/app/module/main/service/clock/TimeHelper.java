package app.module.main.service.clock;

/**
 * The current time.
 */
public class TimeHelper {

    /** Milliseconds since the epoch. */
    public static long now() {
        return System.currentTimeMillis();
    }
}
