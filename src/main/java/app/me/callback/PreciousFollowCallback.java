/*
 * Applies a follow or unfollow reply for MyPreciousCollectionsFragment. msg "1" or "2", each with
 * status "1" in the result array, marks a follow or an unfollow. On success the matching note's
 * author follow type is set to 1 or 0, the adapter is notified and follow_num is raised or
 * lowered. Every non-null reply ends with a toast and a write-back of the counter.
 */
package app.me.callback;

import app.util.SettingsPrefs;
import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.main.me.fragment.MyPreciousCollectionsFragment;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class PreciousFollowCallback implements ResultCallback {
    public final MyPreciousCollectionsFragment fragment;
    public final Note note;

    public PreciousFollowCallback(MyPreciousCollectionsFragment fragment, Note note) {
        this.fragment = fragment;
        this.note = note;
    }

    @Override
    public void onFailure(Object result, String msg) {
        fragment.dismissLoadingDialog();
        UiUtils.showShortToastRes(R.string.operate_failed);
    }

    @Override
    public void onSuccess(Object result, String msg) {
        int toastRes;
        fragment.dismissLoadingDialog();
        if (result != null) {
            int followNum = SettingsPrefs.getIntPref("follow_num", 0);
            // The result must be a String array of at least three elements, read at indices 1 and
            // 2.
            String[] res = (String[]) result;
            String info = res[2];
            if ("1".equals(msg) && "1".equals(res[1])) {
                toastRes = R.string.attentionsuccess;
                // If the note is no longer in mDatas, indexOf returns -1 and only the counter and
                // the adapter change.
                int index = fragment.mDatas.indexOf(note);
                if (index >= 0) {
                    fragment.mDatas.get(index).setAuthorFollowType(1);
                }
                followNum++;
                fragment.mAdapter.notifyDataSetChanged();
            } else if ("2".equals(msg) && "1".equals(res[1])) {
                followNum--;
                toastRes = R.string.cancelsuccess;
                int index = fragment.mDatas.indexOf(note);
                if (index >= 0) {
                    fragment.mDatas.get(index).setAuthorFollowType(0);
                }
                fragment.mAdapter.notifyDataSetChanged();
            } else {
                toastRes = R.string.operate_failed;
            }
            UiUtils.showToastOrFallback(info, UiUtils.getString2(toastRes));
            // Negative counts are stored as 0; for example, follow_num 0 followed by an unfollow
            // stays 0.
            SettingsPrefs.putIntPref("follow_num", followNum >= 0 ? followNum : 0);
        }
    }
}
