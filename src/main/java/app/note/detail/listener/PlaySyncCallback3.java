/*
 * Handles the server check made before opening the note reader. A "y" reply, in any letter case,
 * opens the reader with the fragment's note and id. Any other reply shows the buy prompt while the
 * fragment is resuming. Unlike DownloadSyncCallback2, a failure here also shows a retry toast.
 * isPlaySynching is cleared on both paths.
 */
package app.note.detail.listener;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailFragment2;

public class PlaySyncCallback3 implements ResultCallback {

    private final NoteDetailFragment2 fragment;

    public PlaySyncCallback3(NoteDetailFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object obj, String type) {
        if (fragment.isDestroyed) {
            return;
        }
        fragment.isPlaySynching = false;
        if (null != obj) {
            String info = (String) obj;
            if ("y".equalsIgnoreCase(info)) {
                AppHelper.openNoteReader(fragment.mDetailActivity,
                        fragment.mNote, fragment.mNoteId);
            } else if (fragment.isResuming) {
                // true is passed here, where DownloadSyncCallback2 passes false.
                fragment.showTipBuyDialog(true);
            }
        }
    }

    @Override
    public void onFailure(Object info, String extra) {
        fragment.isPlaySynching = false;
        UiUtils.showShortToastRes(R.string.data_wrong_retry);
    }
}
