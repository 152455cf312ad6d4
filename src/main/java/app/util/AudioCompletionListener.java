/*
 * Forwards a MediaPlayer completion to the play listener that Audio holds for the wrapped audio,
 * and does nothing when no listener is set.
 */
package app.util;

import android.media.MediaPlayer;

import com.lanberix.huabar.new_version.utils.Audio;

/**
 * 声音播放完毕
 */

public class AudioCompletionListener implements MediaPlayer.OnCompletionListener {
    public final Audio audio;

    public AudioCompletionListener(Audio audio) {
        this.audio = audio;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (Audio.getPlayListener(audio) != null) {
            Audio.getPlayListener(audio).onCompleted();
        }
    }
}
