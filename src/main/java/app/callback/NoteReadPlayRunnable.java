/*
 * Fills in missing view dimensions, starts note playback on the note reader, and then closes the
 * loading dialog.
 */
package app.callback;

import app.util.UiUtils;

import com.lanberix.huabar.ui.NoteReadActivity;

public class NoteReadPlayRunnable implements Runnable {
    public final NoteReadActivity.BitmapLoadCallback owner;

    public NoteReadPlayRunnable(NoteReadActivity.BitmapLoadCallback callback) {
        this.owner = callback;
    }

    @Override
    public void run() {
        // 视图宽高缺失时，用背景图的宽高补上
        if (owner.activity.mBackViewBitmap != null
                && !owner.activity.mBackViewBitmap.isRecycled()
                && (owner.activity.mViewWidth == 0 || owner.activity.mViewHeight == 0)) {
            // Both dimensions are replaced when either is 0; for example, a 720x0 view with a
            // 1080x1920 background becomes 1080x1920. A null or recycled bitmap leaves both
            // unchanged.
            owner.activity.mViewWidth = owner.activity.mBackViewBitmap.getWidth();
            owner.activity.mViewHeight = owner.activity.mBackViewBitmap.getHeight();
        }
        // Playback starts even if no size was filled in; the loading dialog closes only after this
        // call returns.
        owner.activity.clickToPlayNote();
        UiUtils.dismissLoadingDialog();
    }
}
