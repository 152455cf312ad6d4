/*
 * Handler for a pull-to-refresh of recommended apps. It empties mList first, so a null result
 * leaves the list empty. It then adds the new page, refreshes the adapter and stops the refresh
 * indicator.
 */
package app.callback;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

public class RecommendRefreshHandler extends Handler {

    public final RecommendRefreshListener parent;

    public RecommendRefreshHandler(RecommendRefreshListener parent) {
        this.parent = parent;
    }

    @Override
    public void handleMessage(Message msg) {
        parent.activity.mList.clear();
        if (msg.obj != null) {
            parent.activity.mList.addAll((ArrayList) msg.obj);
        }
        parent.activity.recommendAdapter.notifyDataSetChanged();
        parent.activity.recommend_list.stopRefresh();
    }

}
