/*
 * Runnable that closes the writer's progress dialog, stores the url in the callback's intent under
 * the key url, sets that intent as the OK result and finishes the writer.
 */
package app.draw;

import android.app.Activity;

public class SaveResultReturn implements Runnable {
    public final SaveBitmapCallback callerHost;
    public final String url;

    public SaveResultReturn(SaveBitmapCallback callback, String url) {
        this.callerHost = callback;
        this.url = url;
    }

    @Override
    public void run() {
        callerHost.writer.dismissProgressDialog();
        callerHost.intent.putExtra("url", url);
        callerHost.writer.setResult(Activity.RESULT_OK, callerHost.intent);
        callerHost.writer.finish();
    }
}
