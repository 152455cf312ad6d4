/*
 * Closes the adapter's popup whenever any message arrives, whatever its what or content.
 */
package app.adapter.listener;

import android.os.Handler;
import android.os.Message;

import com.lanberix.huabar.adapter.CoverMarkAdapter;

public class CoverMarkHandler extends Handler {
    public final CoverMarkAdapter adapter;

    /**
     * The implicit no-argument Handler constructor binds to the creating thread's Looper, so this
     * must be built on a thread that has one.
     */
    public CoverMarkHandler(CoverMarkAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        adapter.dismissPop();
    }
}
