/*
 * When playback finishes, rewinds the controller's saved position to 0 so the next startPlayback
 * begins from the start, and returns the status to recorded (3).
 */
package app.core.main.client.space.audio;

import android.media.MediaPlayer;

public class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    public final AudioRecordController recorder;

    public PlaybackCompletionListener(AudioRecordController recorder) {
        this.recorder = recorder;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        AudioRecordController.musicOf(recorder).setPosition(0);
        recorder.setStatus(3);
    }
}
