/*
 * Handles progress-dialog messages for the reader. Code 0 shows a bitmap-creating progress dialog
 * tied to reader.handler. Code 1000 dismisses the common dialog and removes any 1000 messages
 * still queued on reader.handler. Other codes are ignored.
 */
package app.draw;

import android.os.Handler;
import android.os.Message;

import com.lanberix.huabar.R;
import com.lanberix.openglnew.NewOpenglRead;

import app.util2.AppHelper;

public class ReaderHandler extends Handler {
    public final NewOpenglRead reader;

    public ReaderHandler(NewOpenglRead mContext) {
        this.reader = mContext;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                AppHelper.showProgressDialog(
                        reader,
                        reader.handler,
                        R.string.bitmap_creating);
                break;
            case 1000:
                AppHelper.dismissCommonDialog();
                reader.handler.removeMessages(1000);
                break;

            default:
                break;
        }
    }
}
