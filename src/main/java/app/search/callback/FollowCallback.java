/*
 * Handles the server reply to a follow or unfollow request for one row of the user search results.
 * On success it flips that user's follow state and fan count in the fragment's list and refreshes
 * the adapter. Every non-null reply then shows a toast and writes back the locally stored follow
 * count.
 */
package app.search.callback;

import app.util.SettingsPrefs;
import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.search.fragment.SearchResultUserFragment;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class FollowCallback implements ResultCallback {
    public final SearchResultUserFragment fragment;
    /**
     * Index into the fragment's mUserList of the user the request was about; the list must still
     * hold that row when the reply arrives.
     */
    public final int position;

    public FollowCallback(SearchResultUserFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onFailure(Object result, String tag) {
        UiUtils.showShortToastRes(R.string.operate_failed);
    }

    @Override
    public void onSuccess(Object result, String tag) {
        if (result == null) {
            return;
        }
        // The stored follow count is read before branching, so both branches and the no-change
        // path write back one value at the end.
        int attentionnumber = SettingsPrefs.getIntPref("follow_num", 0);
        // The result is expected to be a string array of at least three entries: index 1 holds "1"
        // on success and index 2 the user id used for the toast.
        String[] returnArray = (String[]) result;
        String jid = returnArray[2];
        int resultInt = R.string.operate_failed;
        // Tag "1" marks a follow and tag "2" an unfollow; any other tag, or a status other than
        // "1", leaves the list untouched and the toast text stays operate_failed.
        if ("1".equals(tag) && "1".equals(returnArray[1])) {
            resultInt = R.string.attentionsuccess;
            fragment.mUserList.get(position).setFollowType(1);
            fragment.mUserList.get(position).setFansNum(fragment.mUserList.get(position).getFansNum() + 1);
            attentionnumber++;
            fragment.mAdapter.notifyDataSetChanged();
        } else if ("2".equals(tag) && "1".equals(returnArray[1])) {
            resultInt = R.string.cancelsuccess;
            fragment.mUserList.get(position).setFollowType(0);
            fragment.mUserList.get(position).setFansNum(fragment.mUserList.get(position).getFansNum() - 1);
            attentionnumber--;
            fragment.mAdapter.notifyDataSetChanged();
        }
        UiUtils.showToastOrFallback(jid, UiUtils.getString2(resultInt));
        // Clamps at zero: a stored 0 followed by an unfollow gives -1 and is written back as 0.
        attentionnumber = attentionnumber >= 0 ? attentionnumber : 0;
        SettingsPrefs.putIntPref("follow_num", attentionnumber);
    }
}
