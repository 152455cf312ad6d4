/*
 * Routes a loaded RewardInfo into one of RewardListActivity's three lists and refreshes the
 * matching tab. The type comes from getTotal: 1 fills rewardList at index 0, 3 fills downloadList
 * at index 1, and 2 fills playedList at index 2.
 */
package app.callback;

import android.os.Handler;
import android.os.Message;

import app.model.RewardInfo;
import app.util2.AppHelper;

import com.lanberix.huabar.model.DashangBean;
import com.lanberix.huabar.ui.RewardListActivity;

import java.util.ArrayList;

public class RewardListHandler extends Handler {
    public final RewardListActivity activity;

    public RewardListHandler(RewardListActivity rewardListActivity) {
        activity = rewardListActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
        switch (what) {
            case 80:
                // The dialog is dismissed before the null check, so it closes even when no
                // RewardInfo arrives.
                AppHelper.dismissCommonDialog();
                RewardInfo rewardInfo = (RewardInfo) msg.obj;
                if (rewardInfo == null) return;
                int type = rewardInfo.getTotal();
                ArrayList<DashangBean> list = rewardInfo.getRewardList();
                // An empty page leaves the previous list and its view untouched instead of
                // clearing them.
                boolean isEmpty = AppHelper.isListEmpty(list);
                // Any other type value is ignored.
                switch (type) {
                    case 1:
                        if (!isEmpty) {
                            activity.rewardList.clear();
                            activity.rewardList.addAll(list);
                            activity.notifyDataChanged(0, activity.rewardList);
                        }
                        break;
                    case 3:
                        if (!isEmpty) {
                            activity.downloadList.clear();
                            activity.downloadList.addAll(list);
                            activity.notifyDataChanged(1, activity.downloadList);
                        }
                        break;
                    case 2:
                        if (!isEmpty) {
                            activity.playedList.clear();
                            activity.playedList.addAll(list);
                            activity.notifyDataChanged(2, activity.playedList);
                        }
                        break;
                }
                break;
            default:
                break;
        }
    }
}
