package common.foundation.app.platform.clock;

/**
 * The clock group painting battles are timed by, in seconds. Start it from a server time with
 * sync; until then (and without a server time) it is the device clock.
 */
public class TimeSyncUtils {
    /** Server time minus device time, in seconds. */
    private static volatile long offsetSeconds;

    /** Aligns the clock with a server time given in seconds. */
    public static void sync(long serverTimeSeconds) {
        offsetSeconds = serverTimeSeconds - System.currentTimeMillis() / 1000;
    }

    /** The current time in seconds. */
    public static long getCurrentTime() {
        return System.currentTimeMillis() / 1000 + offsetSeconds;
    }
}
