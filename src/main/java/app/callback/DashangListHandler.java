/*
 * Applies reward-list results on the handler's thread. Message 80 either replaces the list or
 * appends to it, depending on the isRefresh flag set by DashangRefreshListener. It then rebinds
 * the header data and refreshes the adapter. It always queues 1000 afterwards, which closes the
 * loading dialog.
 */
package app.callback;

import android.os.Handler;
import android.os.Message;

import app.model.RewardInfo;
import app.util2.AppHelper;

import com.lanberix.huabar.ui.DashangListActivity;

public class DashangListHandler extends Handler {
    public final DashangListActivity activity;

    public DashangListHandler(DashangListActivity dashangListActivity) {
        this.activity = dashangListActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 80:
                if (msg.obj != null) {
                    if (activity.isRefresh) {
                        activity.dashangList.clear();
                        // On refresh, the old header is removed before bindData runs, and the
                        // refresh indicator stops.
                        activity.dashang_listview.removeHeaderView(activity.mListHeader);
                        activity.dashang_listview.stopRefresh();
                    } else {
                        activity.dashang_listview.stopLoadMore();
                    }

                    RewardInfo info = (RewardInfo) msg.obj;
                    // A null or empty reward list adds nothing, but the header is still rebound
                    // and the adapter refreshed.
                    if (!AppHelper.isListEmpty(info.getRewardList())) {
                        activity.dashangList.addAll(info.getRewardList());
                    }
                    activity.bindData();
                    activity.madapter.notifyDataSetChanged();
                } else if (activity.isRefresh) {
                    activity.dashang_listview.stopRefresh();
                } else {
                    activity.dashang_listview.stopLoadMore();
                }
                sendEmptyMessage(1000);

                break;

            case 1000:
                AppHelper.dismissCommonDialog();
                // Clears duplicate queued 1000 messages.
                removeMessages(1000);
                break;

            default:
                break;
        }
    }
}
