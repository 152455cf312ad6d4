/*
 * Android Handler that, for any message it receives, closes the popup of the WriteMarkAdapter it
 * was built with; the message content is ignored.
 */
package app.adapter.listener;

import android.os.Handler;
import android.os.Message;

import com.lanberix.huabar.adapter.WriteMarkAdapter;

public class DismissHandler extends Handler {
    public final WriteMarkAdapter writeMarkAdapter;

    public DismissHandler(WriteMarkAdapter writeMarkAdapter) {
        this.writeMarkAdapter = writeMarkAdapter;
    }

    @Override
    public void handleMessage(Message msg) {
        writeMarkAdapter.dismissPop();
    }
}
