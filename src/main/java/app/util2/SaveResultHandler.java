/*
 * Turns ImageSaveThread result messages into feedback. Message 9 shows the save-success toast with
 * the saver's context; 10 and any other code are ignored.
 */
package app.util2;

import android.os.Handler;
import android.os.Message;

import com.lanberix.huabar.R;

public class SaveResultHandler extends Handler {
    public final ImageSaveThread saver;

    public SaveResultHandler(ImageSaveThread saver) {
        this.saver = saver;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 9) {
            getLooper();
            // A failing toast only prints its stack trace, so handling a message never throws.
            try {
                AppHelper.showToastRes(ImageSaveThread.getContext(this.saver), R.string.save_success);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
