/*
 * Handles the server's answer on whether the note may be downloaded. It clears the fragment's
 * isDownloadSynching flag when the answer arrives.
 */
package app.note.detail.listener;

import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailFragment;

public class NoteDownloadCallback implements ResultCallback {
    public final NoteDetailFragment fragment;

    public NoteDownloadCallback(NoteDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object paramObject, String dataType) {
        if (!fragment.isDestroyed) {
            fragment.isDownloadSynching = false;
            if (paramObject != null) {
                // Only the string "y", in any letter case, starts the download. Any other string
                // shows the buy prompt with false, and only while the fragment is resuming.
                boolean result = "y".equalsIgnoreCase((String) paramObject);
                if (result) {
                    fragment.startDownload();
                } else if (fragment.isResuming) {
                    fragment.showTipBuyDialog(false);
                }
            }
        }
    }

    @Override
    public void onFailure(Object paramObject, String dataType) {
        // On failure the flag is cleared even on a destroyed fragment, whereas onSuccess leaves it
        // as is after destruction.
        fragment.isDownloadSynching = false;
    }
}
