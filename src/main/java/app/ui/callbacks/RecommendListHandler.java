/*
 * Receives the first batch of recommended notes. It dismisses the common dialog, appends the list
 * in msg.obj to the activity's mList when present, and refreshes the adapter even when no list
 * arrived.
 */
package app.ui.callbacks;

import android.os.Handler;
import android.os.Message;

import app.util2.AppHelper;

import com.lanberix.huabar.new_version.main.me.activity.RecommendAPPActivity;

import java.util.ArrayList;

public class RecommendListHandler extends Handler {
    public final RecommendAPPActivity activity;

    public RecommendListHandler(RecommendAPPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        AppHelper.dismissCommonDialog();
        if (msg.obj != null) {
            activity.mList.addAll((ArrayList) msg.obj);
        }
        activity.recommendAdapter.notifyDataSetChanged();
    }
}
