/*
 * Handles the server reply to deleting personal works. The caller owns the works and id lists, and
 * they are emptied on each reply. On a reply of 1 the works leave the fragment's full list, the
 * stored note count drops when the page type is 0, and delete mode ends.
 */
package app.me.callback;

import app.util.AppContext;
import app.util.SettingsPrefs;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.me.fragment.PersonalWorksFallFragment;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;

/**
 * 个人画作-删除作品回调
 */
public class PersonalWorksDeleteCallback implements ResultCallback {

    private final PersonalWorksFallFragment fragment;
    private final ArrayList works;
    private final ArrayList ids;

    public PersonalWorksDeleteCallback(PersonalWorksFallFragment fragment, ArrayList works, ArrayList ids) {
        this.fragment = fragment;
        this.works = works;
        this.ids = ids;
    }

    @Override
    public void onFailure(Object result, String resultCode) {
        if (fragment.isDestroyed) {
            return;
        }
        fragment.finishSwipe(fragment.mSwipeLayout);
        works.clear();
        ids.clear();

        AppContext.showShortToastRes(R.string.data_wrong_retry);
        fragment.dismissLoadingDialog();
    }

    @Override
    public void onSuccess(Object result, String resultCode) {
        if (!fragment.isDestroyed) {
            fragment.finishSwipe(fragment.mSwipeLayout);
            if (result != null) {
                // The reply must be an Integer here; it is unboxed and compared to 1, and any
                // other value counts as a failed delete.
                if (1 == (Integer) result) {
                    if (fragment.mCurrentPageType == 0) {
                        int noteNum = SettingsPrefs.getIntPref("note_num", 0);
                        // The stored count falls by the number deleted but never below zero; for
                        // example, 4 stored and 1 deleted gives 3.
                        noteNum = (noteNum - works.size()) >= 0 ? (noteNum - works.size()) : 0;
                        SettingsPrefs.putIntPref("note_num", noteNum);
                    }
                    // Removed from mAllNoteList, the list behind mAllAdapter.
                    fragment.mAllNoteList.removeAll(works);

                    AppContext.showShortToastRes(R.string.delete_success);

                    // With no adapter the list still changes, but delete mode and the bottom bar
                    // are left as they are.
                    if (fragment.mAllAdapter != null) {
                        fragment.mAllAdapter.setModeDelete(false);
                        fragment.mPagerActivity.setBottomBarVisible(false);
                        fragment.mAllAdapter.notifyDataSetChanged();
                    }
                } else {
                    AppContext.showShortToastRes(R.string.delete_failed);
                }
            } else {
                AppContext.showShortToastRes(R.string.data_wrong_retry);
            }
        }
        // These steps run even when the fragment is already destroyed, unlike the rest of
        // onSuccess.
        works.clear();
        ids.clear();
        fragment.dismissLoadingDialog();
    }
}
