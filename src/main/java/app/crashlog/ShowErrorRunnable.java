/*
 * Posted to the main handler by StsTokenUploadThread when fetching credentials fails, and writes
 * the caught exception's text to the crash log.
 */
package app.crashlog;

import com.lanberix.huabar.HuabaApplication;

public class ShowErrorRunnable implements Runnable {
    public final StsTokenUploadThread uploadTask;
    public final Exception error;

    public ShowErrorRunnable(StsTokenUploadThread uploadTask, Exception error) {
        this.uploadTask = uploadTask;
        this.error = error;
    }

    @Override
    public void run() {
        CrashLog.openLogFile(HuabaApplication.getContext(), error.toString());
    }
}
