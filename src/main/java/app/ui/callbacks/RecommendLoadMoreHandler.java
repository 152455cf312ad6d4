/*
 * Handles a load-more response: the new page in msg.obj is appended to the existing mList, the
 * adapter is refreshed, and the list's load-more indicator is stopped even when no data came back.
 */
package app.ui.callbacks;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

public class RecommendLoadMoreHandler extends Handler {
    public final RecommendRefreshListener listener;

    public RecommendLoadMoreHandler(RecommendRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.obj != null) {
            listener.activity.mList.addAll((ArrayList) msg.obj);
        }
        listener.activity.recommendAdapter.notifyDataSetChanged();
        listener.activity.recommend_list.stopLoadMore();
    }
}
