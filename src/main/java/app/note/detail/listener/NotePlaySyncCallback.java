/*
 * Handles the server's answer on whether the note's replay may be watched. The string "y", in any
 * letter case, opens the note reader. Any other string shows the buy prompt with true, but only
 * while the fragment is resuming.
 */
package app.note.detail.listener;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailFragment;
import app.util2.AppHelper;
import app.util.UiUtils;

/**
 * Purpose of class:
 * 查询是否可以观看回放的回调
 */

public class NotePlaySyncCallback implements ResultCallback {
    public final NoteDetailFragment fragment;

    public NotePlaySyncCallback(NoteDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object paramObject, String dataType) {
        if (!fragment.isDestroyed) {
            // The flag is cleared before the result is checked, so even a null result ends the
            // pending state.
            fragment.isPlaySynching = false;
            if (paramObject != null) {
                boolean result = "y".equalsIgnoreCase((String) paramObject);
                if (result) {
                    AppHelper.openNoteReader(fragment.mDetailActivity, fragment.mNote, fragment.mNoteId);
                } else if (fragment.isResuming) {
                    fragment.showTipBuyDialog(true);
                }
            }
        }
    }

    @Override
    public void onFailure(Object paramObject, String dataType) {
        // On failure the flag is cleared and a retry toast is shown, with no check on whether the
        // fragment is destroyed.
        fragment.isPlaySynching = false;
        UiUtils.showShortToastRes(R.string.data_wrong_retry);
    }
}
