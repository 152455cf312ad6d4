/*
 * Its static log method has an empty body, so messages are discarded.
 */
package logging;

public class LogHelper {
    public static void log(String message) {
    }
}
