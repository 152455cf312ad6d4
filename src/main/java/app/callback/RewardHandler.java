/*
 * Updates RewardActivity from posted messages. Case 9 ends a coin-history load: it disables
 * further loading when the list is empty or its size is not a multiple of 10, then shows mCredit
 * and sets a fresh CoinsListAdapter. Case 10 toasts the operation result and leaves the screen.
 */
package app.callback;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.ui.RewardActivity;

public class RewardHandler extends Handler {

    public final RewardActivity activity;

    public RewardHandler(RewardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 9:
                activity.mCoinsListView.stopLoadMore();
                Log.d("RewardActivity", "hangdle mCoinList.size()==" + activity.mCoinList.size() + "==%10=="
                        + (activity.mCoinList.size() % 10));
                // Example: 23 records are not a multiple of 10, so loading stops; 20 records keep
                // it on for another page.
                if (activity.mCoinList != null && activity.mCoinList.size() > 0 && activity.mCoinList.size() % 10 != 0) {
                    activity.mCoinsListView.setPullLoadEnable(false);
                    activity.mCoinsListView.removeFoot();
                } else if (activity.mCoinList == null || activity.mCoinList.size() == 0) {
                    activity.mCoinsListView.setPullLoadEnable(false);
                    activity.mCoinsListView.removeFoot();
                }
                activity.mCreditText.setText("" + activity.mCredit);

                // A new adapter is built and set on every load instead of notifying the existing
                // one.
                activity.mCoinsAdapter = activity.new CoinsListAdapter();
                activity.mCoinsListView.setAdapter(activity.mCoinsAdapter);
                break;

            case 10:
                int result = msg.arg1;
                if (result == 1) {
                    AppHelper.showToastRes(activity, R.string.operate_success);
                } else if (result == 2) {
                    AppHelper.showToastRes(activity, R.string.operate_failed);
                } else if (result == 3) {
                    AppHelper.showToastRes(activity, R.string.operate_out_limit);
                }
                // onBackPressed runs for every arg1, including values that show no toast.
                activity.onBackPressed();
                break;

            case 3:
                AppHelper.showToastRes(activity, R.string.network_success);
                break;

            default:
                break;
        }

    }
}
