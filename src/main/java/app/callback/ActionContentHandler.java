/*
 * Runs on the main thread for an ActionContentActivity. Message 1000 only closes the shared
 * progress dialog. Message 81 replaces the activity's list with the delivered strings, puts a new
 * adapter on the list view and closes the dialog.
 */
package app.callback;

import android.os.Handler;
import android.os.Message;

import com.lanberix.huabar.ui.ActionContentActivity;

import java.util.ArrayList;
import java.util.HashMap;

import app.util2.AppHelper;

public class ActionContentHandler extends Handler {

    public final ActionContentActivity activity;

    public ActionContentHandler(ActionContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                AppHelper.dismissCommonDialog();
                break;
            case 81: {
                activity.mList.clear();
                activity.mList.addAll((ArrayList<String>) msg.obj);
                activity.mAdapter = activity.new MyAdapter(activity.mList);
                activity.mListView.setAdapter(activity.mAdapter);
                // Drops any queued 1000 message, because the dialog is closed right below and that
                // message is no longer needed.
                removeMessages(1000);
                AppHelper.dismissCommonDialog();
            }
            break;
        }
    }
}
