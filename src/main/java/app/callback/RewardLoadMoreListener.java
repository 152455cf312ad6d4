/*
 * Load-more callback for RewardActivity's coin list. With no records it requests from timestamp 0,
 * and with exactly 10 it requests using the last entry's timestamp as the cursor. Any other count
 * sends no request.
 */
package app.callback;

import android.util.Log;

import app.bean.RewardRecord;

import com.lanberix.huabar.ui.RewardActivity;
import com.lanberix.huabar.view.XListView;

public class RewardLoadMoreListener implements XListView.IXListViewListener {
    public final RewardActivity activity;

    public RewardLoadMoreListener(RewardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        Log.d("RewardActivity", "----mCoinsList-------onLoadMore------------");
        if (activity.mCoinList == null || activity.mCoinList.size() == 0) {
            activity.reqRewardHistroy(0L);
        } else {
            if (activity.mCoinList.size() == 10) {
                long mintime = ((RewardRecord) activity.mCoinList.get(activity.mCoinList.size() - 1)).getTimestamp();
                activity.reqRewardHistroy(mintime);
            }
        }
    }
}
