/*
 * Runnable that signals the texture activity's sample thread by sending a message with what set to
 * 100 and arg1 set to 1 to its render handler.
 */
package app.brush.callback;

import android.os.Handler;
import android.os.Message;

import com.lanberix.huabar.new_version.main.draw.activity.UserCustomTextureActivity;

public class SampleThreadRefreshTask implements Runnable {
    public final UserCustomTextureActivity activity;

    public SampleThreadRefreshTask(UserCustomTextureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // mSampleThread and its renderHandler must already exist when this runs, or a
        // NullPointerException is thrown.
        Handler handler = activity.mSampleThread.renderHandler;
        Message msg = Message.obtain();
        msg.arg1 = 1;
        msg.what = 100;
        handler.sendMessage(msg);
    }
}
