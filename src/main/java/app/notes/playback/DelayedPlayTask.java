/*
 * Runs after a delay set by PlayCheckTask: it closes the loading dialog outright, then starts note
 * playback on the owner's activity.
 */
package app.notes.playback;

import app.util.UiUtils;

/**
 * 延时播放任务
 */
public class DelayedPlayTask implements Runnable{

    public final PlayCheckTask checkTask;

    public DelayedPlayTask(PlayCheckTask checkTask) {
        this.checkTask = checkTask;
    }

    @Override
    public void run() {
        UiUtils.dismissLoadingDialog();
        checkTask.owner.activity.clickToPlayNote();
    }
}
