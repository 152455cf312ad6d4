/*
 * Posts a single message, what 100 and arg1 1, to the render handler of the screen's sampling
 * thread; that handler must already exist when this runs.
 */
package app.editor.callbacks;

import android.os.Handler;
import android.os.Message;

import com.lanberix.openglnew.activity.TextureStyleActivity;

public class TextureSampleThreadRunnable implements Runnable {

    public final TextureStyleActivity activity;

    public TextureSampleThreadRunnable(TextureStyleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 通知抽色线程处理纹理
        Handler handler = activity.mSampleThread.renderHandler;
        // Message.obtain reuses a pooled message instead of allocating a new one.
        Message msg = Message.obtain();
        msg.arg1 = 1;
        msg.what = 100;
        handler.sendMessage(msg);
    }
}
