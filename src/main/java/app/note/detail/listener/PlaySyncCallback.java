package app.note.detail.listener;

import app.util2.AppHelper;
import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailSimplifyFragment2;

/**
 * Checks whether the note may be played. "y" in any case opens the reader; otherwise the buy tip
 * shows while resumed.
 */
public class PlaySyncCallback implements ResultCallback {
    public final NoteDetailSimplifyFragment2 fragment;

    public PlaySyncCallback(NoteDetailSimplifyFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Object result, String message) {
        // Failure clears the in-flight flag and toasts even after the fragment is destroyed.
        fragment.isPlaySynching = false;
        UiUtils.showShortToastRes(R.string.data_wrong_retry);
    }

    @Override
    public void onSuccess(Object result, String message) {
        if (fragment.isDestroyed) {
            return;
        }

        fragment.isPlaySynching = false;
        if (result != null) {
            String canDownload = (String)result;
            if ("y".equalsIgnoreCase(canDownload)) {
                AppHelper.openNoteReader(fragment.mDetailActivity, fragment.mNote, fragment.mNoteId);
            } else if (fragment.isResuming){
                fragment.showTipBuyDialog(true);
            }
        }
    }
}
