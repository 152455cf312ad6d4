package app.note.detail.listener;

import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailSimplifyFragment2;

/**
 * Decides whether a download may start. A reply of "y" in any case starts it.
 */
public class DownloadSyncCallback implements ResultCallback {
    public final NoteDetailSimplifyFragment2 fragment;

    public DownloadSyncCallback(NoteDetailSimplifyFragment2 fragment){
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Object result, String message) {
        // Failure clears the in-flight flag even after the fragment is destroyed.
        fragment.isDownloadSynching = false;
    }

    @Override
    public void onSuccess(Object result, String message) {
        if (fragment.isDestroyed) {
            return;
        }

        fragment.isDownloadSynching = false;
        if (result != null) {
            String canDownload = (String)result;
            if ("y".equalsIgnoreCase(canDownload)) {
                fragment.startDownload();
            } else if (fragment.isResuming){
                fragment.showTipBuyDialog(false);
            }
        }
    }
}
