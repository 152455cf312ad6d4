/*
 * Handler for the first page of recommended apps. It closes the common dialog, appends any list
 * carried in msg.obj to the activity's mList and refreshes the adapter.
 */
package app.callback;

import android.os.Handler;
import android.os.Message;

import app.util2.AppHelper;

import com.lanberix.huabar.ui.AppRecommendActivity;

import java.util.ArrayList;

public class RecommendHandler extends Handler {

    public final AppRecommendActivity activity;

    public RecommendHandler(AppRecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        AppHelper.dismissCommonDialog();
        // A null payload still refreshes the adapter, so the dialog closes with the list
        // unchanged.
        if (msg.obj != null) {
            activity.mList.addAll((ArrayList) msg.obj);
        }
        activity.recommendAdapter.notifyDataSetChanged();
    }
}
