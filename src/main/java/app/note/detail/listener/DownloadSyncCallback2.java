/*
 * Handles the server check made before a download. A "y" reply, in any letter case, starts the
 * download. Any other non-null reply shows the buy prompt, but only while the fragment is
 * resuming. isDownloadSynching is cleared on both paths so that another check can start.
 */
package app.note.detail.listener;

import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailFragment2;

public class DownloadSyncCallback2 implements ResultCallback {

    private final NoteDetailFragment2 fragment;

    public DownloadSyncCallback2(NoteDetailFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object obj, String type) {
        if (fragment.isDestroyed) {
            return;
        }
        fragment.isDownloadSynching = false;
        if (null != obj) {
            String info = (String) obj;
            if ("y".equalsIgnoreCase(info)) {
                fragment.startDownload();
            } else if (fragment.isResuming) {
                fragment.showTipBuyDialog(false);
            }
        }
    }

    @Override
    public void onFailure(Object info, String extra) {
        fragment.isDownloadSynching = false;
    }
}
