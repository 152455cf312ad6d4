/*
 * Handler for a load-more page of recommended apps. It appends a non-null list from msg.obj to the
 * activity's mList, refreshes the adapter and stops the load-more indicator, even when nothing
 * arrived.
 */
package app.callback;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

public class RecommendLoadMoreHandler extends Handler {
    public final RecommendRefreshListener parent;

    public RecommendLoadMoreHandler(RecommendRefreshListener parent) {
        this.parent = parent;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.obj != null) {
            parent.activity.mList.addAll((ArrayList) msg.obj);
        }
        parent.activity.recommendAdapter.notifyDataSetChanged();
        parent.activity.recommend_list.stopLoadMore();
    }
}
