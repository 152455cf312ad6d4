/*
 * Handler that answers every message, whatever its what or data, by dismissing the common dialog
 * through AppHelper.
 */
package app.draw;

import android.os.Handler;
import android.os.Message;

import com.lanberix.openglnew.NewOpenglWriter;

import app.util2.AppHelper;

public class WriterHandler extends Handler {
    public final NewOpenglWriter writer;

    public WriterHandler(NewOpenglWriter writer) {
        this.writer = writer;
    }

    @Override
    public void handleMessage(Message msg) {
        AppHelper.dismissCommonDialog();
    }
}
