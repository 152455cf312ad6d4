/*
 * Runnable that calls refreshFragmentData on the held draft activity, so the refresh can be posted
 * to a handler or executor.
 */
package app.callback;

import com.lanberix.huabar.ui.DraftActivity;

/** 刷新Fragment的数据*/
public class DraftRefreshRunnable implements Runnable{

    public final DraftActivity activity;

    public DraftRefreshRunnable(DraftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshFragmentData();
    }
}
