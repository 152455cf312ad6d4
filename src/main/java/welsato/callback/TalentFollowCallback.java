/*
 * Handles the reply to following or unfollowing the user at a fixed list position. The request
 * type comes in as the flag. Type "1" with status "1" sets that item's votes to 1, and type "2"
 * with status "1" sets them to 0; both then refresh the adapter. Any other combination changes
 * nothing and reports that the operation failed.
 */
package welsato.callback;

import app.util.AppContext;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.home.welsato.fragment.BoardTalentFragment;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class TalentFollowCallback implements ResultCallback {
    public final BoardTalentFragment fragment;
    public final int position;

    public TalentFollowCallback(BoardTalentFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onFailure(Object obj, String type) {
        if (fragment.isDestroyed) return;
        AppContext.showShortToastRes(R.string.operate_failed);
    }

    @Override
    public void onSuccess(Object obj, String type) {
        if (fragment.isDestroyed) return;
        if (obj != null) {
            String mMsg;
            int tipsId;
            // The reply is a string array: index 1 holds the status, and index 2 is passed to
            // showToastOrFallback together with the message.
            String[] arr = (String[]) obj;
            String from = arr[2];
            if ("1".equals(type) && "1".equals(arr[1])) { //关注
                tipsId = R.string.attentionsuccess;
                fragment.mList.get(position).setVotes(1);
                fragment.mAdapter.notifyDataSetChanged();
            } else if ("2".equals(type) && "1".equals(arr[1])) { //取消关注
                tipsId = R.string.cancelsuccess;
                fragment.mList.get(position).setVotes(0);
                fragment.mAdapter.notifyDataSetChanged();
            } else tipsId = R.string.operate_failed;
            mMsg = AppContext.getString2(tipsId);
            AppContext.showToastOrFallback(from, mMsg);
        }
    }
}
