/*
 * Handles the server reply to authorizing selected personal notes. It closes the dialog passed in,
 * then on success walks the fragment's full note list, clears every check mark and flags the notes
 * whose ids are in the fragment's authorizeIds. It then copies that list into the shown list and
 * leaves agent mode. Both methods do nothing once the fragment is destroyed, so no view is touched
 * after teardown.
 */
package app.me.callback;

import android.app.Dialog;
import android.view.View;

import app.util.AppContext;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.main.me.fragment.PersonalNoteFallFragment;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.HashMap;

/**
 * 个人笔记-授权变现回调
 */
public class NoteAuthorizeCallback implements ResultCallback {

    /**
     * Dialog shown while the request runs; it is dismissed on every reply that arrives while the
     * fragment is alive.
     */
    private final Dialog dialog;
    private final PersonalNoteFallFragment fragment;

    public NoteAuthorizeCallback(PersonalNoteFallFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onFailure(Object result, String resultCode) {
        if (fragment.isDestroyed) {
            return;
        }
        dialog.dismiss();
        AppContext.showShortToastRes(R.string.please_ensure_network_connection);
    }

    @Override
    public void onSuccess(Object result, String resultCode) {
        if (fragment.isDestroyed) {
            return;
        }
        dialog.dismiss();
        if (result != null) {
            // The reply is read as a map: "resultcode" equal to "1" counts as success, and a
            // non-empty "msg" replaces the default toast text.
            HashMap resultMap = (HashMap) result;
            String resultcode = (String) resultMap.get("resultcode");
            String message = (String) resultMap.get("msg");
            if ("1".equals(resultcode)) {
                message = AppHelper.isEmpty(message) ? "授权成功！" : message;
                for (Note note : fragment.tempAllNoteList) {
                    note.setChecked(false);
                    // authorizeIds holds strings, so the numeric id is turned into text before the
                    // lookup; for example, id 42 matches only "42".
                    String noteId = String.valueOf(note.getNoteId());
                    if (fragment.authorizeIds.contains(noteId)) {
                        note.setIsauthorization(true);
                    }
                }
                fragment.mNoteList.clear();
                fragment.mNoteList.addAll(fragment.tempAllNoteList);
                fragment.isAgent = false;
                fragment.rl_root_bottom_agent.setVisibility(View.GONE);
                // Flips the adapter's delete mode rather than setting it, and the bottom bar
                // follows the new mode.
                fragment.mAdapter.setModeDelete(!fragment.mAdapter.getIsModeDelete());
                fragment.mPagerActivity.setBottomBarVisible(fragment.mAdapter.getIsModeDelete());
                fragment.mAdapter.notifyDataSetChanged();
            } else {
                message = AppHelper.isEmpty(message) ? "授权失败，请重试" : message;
            }
            AppContext.showToast(message);
        } else {
            AppContext.showShortToastRes(R.string.data_wrong_retry);
        }
    }
}
