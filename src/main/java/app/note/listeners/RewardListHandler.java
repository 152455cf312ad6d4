/*
 * Applies reward list pages sent as messages with what 80 to the fragment; other codes are
 * ignored. A refresh clears the list and a load-more appends, and the matching indicator is
 * stopped in both cases. After adding, data is bound when mPosition is 0, the empty tip shows only
 * for an empty list, and the adapter redraws.
 */
package app.note.listeners;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import app.model.RewardInfo;
import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.fragment.RewardListFragment;

public class RewardListHandler extends Handler {
    public final RewardListFragment fragment;

    public RewardListHandler(RewardListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 80:
                // A null payload stops the refresh or load-more indicator and leaves the list as it is.
                if (msg.obj == null) {
                    if (fragment.isRefresh) {
                        fragment.mListView.stopRefresh();
                    } else {
                        fragment.mListView.stopLoadMore();
                    }
                    return;
                }

                // The list is cleared only once a non-null payload has arrived, so a refresh that
                // brings nothing keeps the old rows.
                if (fragment.isRefresh) {
                    fragment.mList.clear();
                    fragment.mListView.stopRefresh();
                } else {
                    fragment.mListView.stopLoadMore();
                }

                RewardInfo rewardInfo = (RewardInfo) msg.obj;
                if (rewardInfo != null && rewardInfo.getRewardList() != null) {
                    fragment.mList.addAll(rewardInfo.getRewardList());
                    if (fragment.mPosition == 0) {
                        fragment.bindData();
                    }
                } else {
                    // A RewardInfo with no reward list only toasts no-more-data, but the empty tip
                    // and adapter below are still updated.
                    UiUtils.showShortToastRes(R.string.no_more_data);
                }

                fragment.tvNoneTip.setVisibility(fragment.mList.size() == 0 ? View.VISIBLE : View.GONE);
                fragment.mAdapter.notifyDataSetChanged();
                break;

            default:
                break;
        }
    }
}
