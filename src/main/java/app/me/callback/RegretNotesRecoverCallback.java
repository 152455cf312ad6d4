/*
 * Handles the reply to restoring notes from the recycle bin. On a "1" reply the restored notes
 * leave the fragment's list and the list is refreshed. For page type 0, the stored note count also
 * grows by the number restored. Failures and null replies only show a toast, and nothing happens
 * once the fragment is destroyed.
 */
package app.me.callback;

import app.util.AppContext;
import app.util.SettingsPrefs;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.me.fragment.RegretNotesFragment;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;

/**
 * 回收站-恢复作品回调
 */
public class RegretNotesRecoverCallback implements ResultCallback {

    private final RegretNotesFragment fragment;
    private final ArrayList notes;

    public RegretNotesRecoverCallback(RegretNotesFragment fragment, ArrayList notes) {
        this.fragment = fragment;
        this.notes = notes;
    }

    @Override
    public void onFailure(Object result, String resultCode) {
        if (fragment.isDestroyed) {
            return;
        }
        AppContext.showNetworkErrorToast();
    }

    @Override
    public void onSuccess(Object result, String resultCode) {
        if (fragment.isDestroyed) {
            return;
        }

        if (result == null) {
            AppContext.showDataErrorToast();
            // A null reply stops here, so the list and the count stay untouched.
            return;
        }

        if ("1".equals(result.toString())) {
            AppContext.showShortToastRes(R.string.recover_success);
            fragment.mList.removeAll(notes);
            fragment.mAdapter.notifyDataSetChanged();

            // 更新作品数
            if (fragment.mPageType == 0) {
                // Unlike the delete callbacks there is no clamp here; for example, 5 stored and 2
                // restored gives 7.
                SettingsPrefs.putIntPref("note_num",
                        SettingsPrefs.getIntPref("note_num", 0) + notes.size());
            }
        } else {
            AppContext.showShortToastRes(R.string.recover_failed);
        }
    }
}
