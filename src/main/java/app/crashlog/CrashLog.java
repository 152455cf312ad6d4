package app.crashlog;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Log of upload errors: each message is written to the system log and appended, with its time,
 * to the "upload_error.log" file in the app's files directory.
 */
public class CrashLog {
    public static final String TAG = "CrashLog";
    public static final String FILE_NAME = "upload_error.log";

    /**
     * Appends one line; a null context only logs. Returns the log file, or null when it could not
     * be written.
     */
    public static File openLogFile(Context context, String message) {
        Log.e(TAG, String.valueOf(message));
        if (context == null) {
            return null;
        }
        File file = new File(context.getFilesDir(), FILE_NAME);
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file, true);
            out.write((time + " " + message + "\n").getBytes("UTF-8"));
            return file;
        } catch (IOException e) {
            Log.e(TAG, "write failed", e);
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
