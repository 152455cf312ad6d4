/*
 * Runnable that sends a message with what 100 and arg1 1 to the render handler of the activity's
 * sample thread, so the message is handled on that handler's thread.
 */
package app.brush.callback;

import android.os.Message;

import com.lanberix.huabar.new_version.main.draw.activity.UserCustomPaintActivity;

public class SampleThreadMessageTask implements Runnable {

    public final UserCustomPaintActivity activity;

    public SampleThreadMessageTask(UserCustomPaintActivity userCustomPaintActivity) {
        this.activity = userCustomPaintActivity;
    }

    @Override
    public void run() {
        Message msg = Message.obtain();
        msg.arg1 = 1;
        msg.what = 100;
        activity.mSampleThread.renderHandler.sendMessage(msg);
    }
}
