/*
 * Shows the text of each received message as a toast, using the context obtained through
 * MyLongClickListener.getContext.
 */
package app.recommend;

import android.os.Handler;
import android.os.Message;

import app.util2.AppHelper;

import com.lanberix.huabar.view.MyLongClickListener;

public class MessageToastHandler extends Handler {
    public final MyLongClickListener listener;

    public MessageToastHandler(MyLongClickListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // msg.obj must be non-null, since its toString() becomes the toast text.
        AppHelper.showToast(MyLongClickListener.getContext(listener), msg.obj.toString());
    }
}
