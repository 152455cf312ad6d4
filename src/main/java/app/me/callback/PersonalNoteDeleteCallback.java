/*
 * Handles the server reply to deleting personal notes. The caller owns the two lists, which hold
 * the chosen notes and their ids, and they are emptied on each reply, so a later deletion starts
 * fresh. On a "1" reply the notes leave the fragment's shown list, the stored note count drops
 * when the page type is 0, and delete mode ends.
 */
package app.me.callback;

import app.util.AppContext;
import app.util.SettingsPrefs;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.me.fragment.PersonalNoteFallFragment;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;

/**
 * 个人笔记-删除作品回调
 */
public class PersonalNoteDeleteCallback implements ResultCallback {

    private final PersonalNoteFallFragment fragment;
    /**
     * Notes chosen for deletion; on success they are removed from mNoteList by equality.
     */
    private final ArrayList notes;
    private final ArrayList noteIds;

    public PersonalNoteDeleteCallback(PersonalNoteFallFragment fragment, ArrayList notes, ArrayList noteIds) {
        this.fragment = fragment;
        this.notes = notes;
        this.noteIds = noteIds;
    }

    @Override
    public void onFailure(Object result, String resultCode) {
        if (fragment.isDestroyed) {
            return;
        }
        fragment.finishSwipe(fragment.mSwipeLayout);
        // The selection is dropped on failure too, so another attempt needs a new selection.
        notes.clear();
        noteIds.clear();

        AppContext.showShortToastRes(R.string.data_wrong_retry);
        fragment.dismissLoadingDialog();
    }

    @Override
    public void onSuccess(Object result, String resultCode) {
        if (!fragment.isDestroyed) {
            fragment.finishSwipe(fragment.mSwipeLayout);
            if (result != null) {
                if ("1".equals(result.toString())) {
                    if (fragment.mCurrentPageType == 0) {
                        int noteNum = SettingsPrefs.getIntPref("note_num", 0);
                        // The stored count falls by the number deleted but never below zero; for
                        // example, 2 stored and 3 deleted gives 0.
                        noteNum = (noteNum - notes.size()) >= 0 ? (noteNum - notes.size()) : 0;
                        SettingsPrefs.putIntPref("note_num", noteNum);
                    }
                    fragment.mNoteList.removeAll(notes);
                    AppContext.showShortToastRes(R.string.delete_success);

                    // With no adapter the list still changes, but delete mode and the bottom bar
                    // are left as they are.
                    if (fragment.mAdapter != null) {
                        fragment.mAdapter.setModeDelete(false);
                        fragment.mPagerActivity.setBottomBarVisible(false);
                        fragment.mAdapter.notifyDataSetChanged();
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
        notes.clear();
        noteIds.clear();
        fragment.dismissLoadingDialog();
    }
}
