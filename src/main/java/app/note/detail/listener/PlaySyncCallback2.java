/*
 * Handles a play-sync check for NoteDetailFragment. It clears the fragment's isPlaySynching flag,
 * then either opens the note reader or shows the buy dialog. The reader opens when the reply is
 * "y" in any case; otherwise the buy dialog shows, but only while the fragment is resuming.
 */
package app.note.detail.listener;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailFragment;

public class PlaySyncCallback2 implements ResultCallback {
    public final NoteDetailFragment fragment;

    public PlaySyncCallback2(NoteDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Object msg, String requestCode) {
        // On failure the flag is cleared even when the fragment is already destroyed.
        fragment.isPlaySynching = false;
        UiUtils.showShortToastRes(R.string.data_wrong_retry);
    }

    @Override
    public void onSuccess(Object data, String requestCode) {
        if (fragment.isDestroyed) return;
        // The destroyed check comes first, so on success a destroyed fragment keeps isPlaySynching
        // set.
        fragment.isPlaySynching = false;

        if (data == null) return;

        // A non-null reply must be a String. Any value other than "y" while isResuming is false
        // shows nothing.
        String status = (String) data;
        if ("y".equalsIgnoreCase(status)) {// 可以阅读
            // 打开阅读器
            AppHelper.openNoteReader(fragment.mDetailActivity, fragment.mNote, fragment.mNoteId);
        } else if (fragment.isResuming) {
            // 展示购买弹窗
            fragment.showTipBuyDialog(true);
        }
    }
}
