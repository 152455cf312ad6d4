/*
 * Static logging facade over android.util.Log that stays silent unless the static enabled flag is
 * set. Verbose, warn and error calls build the tag as logTag, plus a hyphen and the given tag when
 * that tag is non-blank, and append a short caller trace from getCallerInfo. Throwables are first
 * turned into text by stackTraceString. getCallerInfo uses findCallerIndex to skip this class's
 * own frames, and simpleClassName to shorten class names.
 */
package picker.util;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

@SuppressWarnings("SameParameterValue")
public final class PickerLog {
    /**
     * Shared mutable prefix and switch, read by every logging method on each call.
     */
    public static String logTag = "AndroidPicker";
    public static boolean enabled = false;

    @SuppressWarnings("unused")
    public static void verboseForObject(Object thisObject, String msg) {
        final String activity = thisObject.getClass().getSimpleName();
        verboseTagged(activity, msg);
    }

    public static void verboseTagged(String tag, String msg) {
        if (enabled) {
            // With a blank tag the result is logTag alone; with tag X it becomes logTag-X.
            Log.v(logTag +
                    ((tag == null) || (tag.trim().length() == 0) ? "" : "-") +
                    tag, msg + getCallerInfo());
        }
    }

    public static void verbose(String msg) {
        verboseTagged("", msg);
    }

    public static void error(String msg) {
        errorTagged("", msg);
    }

    public static void warn(String msg) {
        warnTagged("", msg);
    }

    public static void warnThrowable(Throwable e) {
        warn(stackTraceString(e));
    }

    public static void errorThrowable(Throwable e) {
        error(stackTraceString(e));
    }

    @SuppressWarnings("WeakerAccess")
    public static void errorTagged(String tag, String msg) {
        if (enabled) {
            Log.e(logTag +
                    ((tag == null) || (tag.trim().length() == 0) ? "" : "-") +
                    tag, msg + getCallerInfo());
        }
    }

    @SuppressWarnings("WeakerAccess")
    public static void warnTagged(String tag, String msg) {
        if (enabled) {
            Log.w(logTag +
                    ((tag == null) || (tag.trim().length() == 0) ? "" : "-") +
                    tag, msg + getCallerInfo());
        }
    }

    public static String stackTraceString(Throwable tr) {
        final StringWriter sw = new StringWriter();
        final PrintWriter pw = new PrintWriter(sw);
        tr.printStackTrace(pw);
        String report = sw.toString();

        // Trim very long stack traces.
        final int MAX_BYTES = 0x1FFFF;
        // Over-long traces are cut so that the kept text plus the 24-character marker totals
        // exactly MAX_BYTES characters.
        if (report.length() > MAX_BYTES) {
            report = report.substring(0, MAX_BYTES - 24) + " [stack trace too large]";
        }
        pw.close();
        return report;
    }

    public static String getCallerInfo() {
        try {
            // Number of caller frames to report.
            int which = 2;

            final StackTraceElement[] stack = Thread.currentThread().getStackTrace();
            final int start = findCallerIndex(stack);
            // When fewer frames remain past start, which shrinks to stack.length - start - 1.
            if ((start + which) > stack.length) {
                which = stack.length - start - 1;
            }
            String prefix = "    ";
            final StringBuilder stackTrace = new StringBuilder();
            // Frames are appended from the farthest caller inward to the nearest, each indented
            // four spaces more than the last, as Class.method (File:line).
            for (int i = which; i > 0; i--) {
                final int index = start + i;
                if (index < stack.length) {
                    stackTrace.append("\n");
                    stackTrace.append(prefix);
                    stackTrace.append(simpleClassName(stack[index].getClassName()));
                    stackTrace.append(".");
                    stackTrace.append(stack[index].getMethodName());
                    stackTrace.append(" ");
                    stackTrace.append("(");
                    stackTrace.append(stack[index].getFileName());
                    stackTrace.append(":");
                    stackTrace.append(stack[index].getLineNumber());
                    stackTrace.append(")");
                    prefix += "    ";
                }
            }
            return stackTrace.toString();
        } catch (Exception e) {
            // Any failure is logged under the bare logTag and yields an empty suffix.
            Log.w(logTag, e);
            return "";
        }
    }

    public static int findCallerIndex(StackTraceElement[] stack) {
        int start = -1;
        final String className = PickerLog.class.getName();
        // Scanning starts at index 3, skipping the first frames of the trace. start is the index
        // just before the first frame outside this class, and stays -1 when every scanned frame
        // belongs to it.
        for (int i = 3; i < stack.length; i++) {
            if (!stack[i].getClassName().equals(className)) {
                start = i - 1;
                break;
            }
        }
        return start;
    }

    public static String simpleClassName(String className) {
        // Keeps the text after the last dot; a name with no dot comes back whole, since
        // lastIndexOf returns -1.
        return className.substring(className.lastIndexOf(".") + 1);
    }

}
