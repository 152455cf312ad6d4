/*
 * Media player error listener that returns true for every error. The player then treats the error
 * as handled and does not call its completion listener.
 */
package app.util;

import android.media.MediaPlayer;

import com.lanberix.huabar.new_version.utils.Audio;

public class MediaErrorListener implements MediaPlayer.OnErrorListener {

    public final Audio audio;

    public MediaErrorListener(Audio audio) {
        this.audio = audio;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return true;
    }
}
