/*
 * Starts playback once the background bitmap is ready. If the loading dialog can be closed now,
 * play begins at once. Otherwise a DelayedPlayTask is posted on the main handler after the loading
 * delta time, and it closes the dialog and plays.
 */
package app.notes.playback;

import app.util.UiUtils;

import com.lanberix.opengl.play.NoteReadActivity1;

/**
 * 加载框可关闭时直接播放，否则延时关闭加载框后再播放
 */
public class PlayCheckTask implements Runnable{

    public final NoteReadActivity1.BackgroundBitmapSubscriber owner;

    public PlayCheckTask(NoteReadActivity1.BackgroundBitmapSubscriber owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        //后台位图尺寸
        if (owner.activity.mBackViewBitmap != null && !owner.activity.mBackViewBitmap.isRecycled()
                && (owner.activity.mViewWidth == 0 || owner.activity.mViewHeight == 0)) {
            // The bitmap's size is copied only when it is non-null and not recycled and either
            // view dimension is still 0, so a known view size is kept.
            owner.activity.mViewWidth = owner.activity.mBackViewBitmap.getWidth();
            owner.activity.mViewHeight = owner.activity.mBackViewBitmap.getHeight();
        }
        if (UiUtils.tryDismissLoadingDialog()) {
            owner.activity.clickToPlayNote();
        } else {
            UiUtils.getMainHandler().postDelayed(new DelayedPlayTask(this), UiUtils.getLoadingDeltaTime());
        }
    }
}
