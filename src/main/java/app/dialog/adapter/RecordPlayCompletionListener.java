/*
 * When the media player finishes playback, clears the dialog's isPlaying flag, so the record
 * button's touch handler no longer stops playback before recording.
 */
package app.dialog.adapter;

import android.media.MediaPlayer;

import com.lanberix.huabar.new_version.view.RecordAudioDialog;

public class RecordPlayCompletionListener implements MediaPlayer.OnCompletionListener {
    public final RecordAudioDialog dialog;

    public RecordPlayCompletionListener(RecordAudioDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        dialog.isPlaying = false;
    }
}
