/*
 * Handler bound to the Looper of the thread that creates it. A message with what 49 passes
 * AppHelper.classifyList2 to activity.addDyncActList; all other codes are ignored.
 */
package app.callback;

import android.os.Handler;
import android.os.Message;

import app.util2.AppHelper;

import com.lanberix.huabar.ui.MyBookCoverEditActivity;

public class CoverEditHandler extends Handler {

    public final MyBookCoverEditActivity activity;

    public CoverEditHandler(MyBookCoverEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 49:
                activity.addDyncActList(AppHelper.classifyList2);
                break;
            default:
                break;
        }
    }
}
