/*
 * Message handler for FirstActivity. Code 0 copies the bundled drawing icons out of the assets,
 * code 1 shows a "copy finish" toast and dismisses the common dialog, and any other code is
 * ignored.
 */
package app.draw;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lanberix.openglnew.FirstActivity;

import app.crashlog.FileHelper;
import app.util2.AppHelper;

public class FirstActivityHandler extends Handler {
    public final FirstActivity activity;

    public FirstActivityHandler(FirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                // Runs on the thread whose Looper this handler was built on, because the
                // no-argument Handler constructor binds to that thread.
                FileHelper.getInstance().copyAssetsDrawIcons(activity);
                break;
            case 1:
                Toast.makeText(activity, "copy finish", Toast.LENGTH_SHORT).show();
                AppHelper.dismissCommonDialog();
                break;
        }
    }
}
