/*
 * Runs 500 ms after a failed skin change. It shows a failure toast only when the listener was
 * built with notifyFailure set, and it always dismisses the activity's dialog.
 */
package app.ui.callbacks;

import app.util.AppContext;

import com.lanberix.huabar.R;

/**
 * 修改皮肤失败时执行的任务。
 */
public class SkinChangeFailedTask implements Runnable {
    public final SkinLoaderListener listener;

    public SkinChangeFailedTask(SkinLoaderListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.notifyFailure) {
            AppContext.showShortToastRes(R.string.change_skin_failed);
        }
        listener.activity.dismissDialog();
    }
}
