/*
 * Handles a pull-to-refresh response by replacing mList with the page in msg.obj. The list is
 * cleared first, so a null payload leaves it empty; then the adapter is refreshed and the refresh
 * indicator stopped.
 */
package app.ui.callbacks;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

public class RecommendRefreshHandler extends Handler {
    public final RecommendRefreshListener listener;

    public RecommendRefreshHandler(RecommendRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        listener.activity.mList.clear();
        if (msg.obj != null) {
            listener.activity.mList.addAll((ArrayList) msg.obj);
        }
        listener.activity.recommendAdapter.notifyDataSetChanged();
        listener.activity.recommend_list.stopRefresh();
    }
}
