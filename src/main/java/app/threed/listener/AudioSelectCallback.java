/*
 * Hands the music currently held by the audio list activity's controller to an event callback,
 * closing that activity as it does so.
 */
package app.threed.listener;

import com.lanberix.huabar.greenrobot.eventbus.EventMusicSelectedCallback;
import com.lanberix.huabar.new_version._3d.activities.AudioListActivity;
import com.lanberix.huabar.new_version.model._3d.Music;

public class AudioSelectCallback implements EventMusicSelectedCallback {
    public final AudioListActivity activity;
    public AudioSelectCallback(AudioListActivity activity) {
        this.activity = activity;
    }

    @Override
    public Music getSelected() {
        // finish only asks for the activity to close, so mController can still be read on the next
        // line.
        activity.finish();
        return activity.mController.getMusic();
    }
}
