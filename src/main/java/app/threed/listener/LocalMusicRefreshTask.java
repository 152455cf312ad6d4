/*
 * Runnable that refreshes the local music activity's list adapter and then dismisses that
 * activity's dialog.
 */
package app.threed.listener;

import com.lanberix.huabar.new_version._3d.activities.LocalMusicActivity;

public class LocalMusicRefreshTask implements Runnable {
    public final LocalMusicActivity activity;
    public LocalMusicRefreshTask(LocalMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mAdapter.notifyDataSetChanged();
        activity.dismissDialog();
    }
}
