/*
 * Handler whose every message ends in a toast on the reader screen.
 */
package app.draw;

import android.os.Handler;
import android.os.Message;

import com.lanberix.huabar.R;
import com.lanberix.openglnew.NewOpenglRead;

import app.util2.AppHelper;

public class ReadHandler extends Handler {
    public final NewOpenglRead reader;

    public ReadHandler(NewOpenglRead read) {
        super();
        this.reader = read;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Only an arg1 equal to 1 counts as success; any other value, including the default 0,
        // shows the failure text.
        if (msg.arg1 != 1) {
            AppHelper.showToastRes(reader, R.string.operate_failed);
        } else {
            AppHelper.showToastRes(reader, R.string.operate_success_rotate);
        }
    }
}
