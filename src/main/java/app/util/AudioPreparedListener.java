/*
 * When the MediaPlayer is prepared, marks the wrapped audio as prepared and then notifies its play
 * listener if one is set.
 */
package app.util;

import android.media.MediaPlayer;

import com.lanberix.huabar.new_version.utils.Audio;

/**
 * 声音准备工作完成
 */

public class AudioPreparedListener implements MediaPlayer.OnPreparedListener {
    public final Audio audio;

    public AudioPreparedListener(Audio audio) {
        this.audio = audio;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The flag is set first, so the listener already sees the audio as prepared.
        Audio.setPrepared(audio, true);
        if (Audio.getPlayListener(audio) != null) {
            Audio.getPlayListener(audio).onPrepared();
        }
    }
}
