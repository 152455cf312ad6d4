/*
 * Updates the recommended-user list and a stored follow count after a follow or unfollow request
 * for the user at position. The result string picks the branch: "1" pairs with attentionsuccess
 * and "2" with cancelsuccess. Element 1 of the String[] data must be "1" for either branch to
 * apply. Element 2 is passed to the toast along with the chosen message.
 */
package app.focus.fragment;

import app.util.SettingsPrefs;
import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.focus.fragment.FocusPageContentFragment;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class FollowResultCallback implements ResultCallback {

    public final FocusPageContentFragment fragment;
    public final int position;

    public FollowResultCallback(FocusPageContentFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onFailure(Object exception, String msg) {
        fragment.dismissLoadingDialog();
        UiUtils.showShortToastRes(R.string.operate_failed);
    }

    @Override
    public void onSuccess(Object data, String result) {
        fragment.dismissLoadingDialog();
        if (data != null) {
            // The count is read from the follow_num preference, changed by one and written back.
            // It is clamped at 0, so a cancel from 0 stores 0, not -1.
            int focusTotal = SettingsPrefs.getIntPref("follow_num", 0);
            // data must be a String[] with at least three elements.
            String[] mData = (String[]) data;
            String strId = mData[2];
            int stringId;
            if ("1".equals(result)
                    && "1".equals(mData[1])) {
                stringId = R.string.attentionsuccess;
                // The user's votes field is set to 2 here and to 0 on cancel, and the adapter is
                // refreshed to redraw the row.
                fragment.mRecomUserDatas.get(position).setVotes(2);
                focusTotal++;
                fragment.mAdapter.notifyDataSetChanged();
            } else if ("2".equals(result)
                    && "1".equals(mData[1])) {
                focusTotal--;
                stringId = R.string.cancelsuccess;
                fragment.mRecomUserDatas.get(position).setVotes(0);
                fragment.mAdapter.notifyDataSetChanged();
            } else {
                stringId = R.string.operate_failed;
            }
            UiUtils.showToastOrFallback(strId, UiUtils.getString2(stringId));
            // Written back on every non-null result, including the failed branch, where the count
            // is unchanged.
            SettingsPrefs.putIntPref("follow_num",
                    focusTotal >= 0 ? focusTotal : 0);

        }
    }
}
