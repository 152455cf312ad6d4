/*
 * Returns the music at a fixed list position from the local music activity to an event callback,
 * and closes that activity.
 */
package app.threed.listener;

import com.lanberix.huabar.greenrobot.eventbus.EventMusicSelectedCallback;
import com.lanberix.huabar.new_version._3d.activities.LocalMusicActivity;
import com.lanberix.huabar.new_version.model._3d.Music;

public class LocalMusicSelectCallback implements EventMusicSelectedCallback {
    public final LocalMusicActivity activity;
    public final int position;

    public LocalMusicSelectCallback(LocalMusicActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public Music getSelected() {
        activity.finish();
        // position is captured at creation and must still be a valid index into mMusicList, or get
        // throws. finish only schedules the close, so the list is still readable here.
        return activity.mMusicList.get(position);
    }
}
