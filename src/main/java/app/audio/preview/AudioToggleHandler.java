/*
 * Passes message 6 from AudioPreviewView.onPrepared to its owner's togglePlayback on this
 * handler's thread, and ignores every other message code.
 */
package app.audio.preview;

import android.os.Handler;
import android.os.Message;

public class AudioToggleHandler extends Handler {

    public final AudioPreviewView owner;

    public AudioToggleHandler(AudioPreviewView view){
        owner = view;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 6: the media is prepared, toggle playback
            case 6:
                owner.togglePlayback();
                break;
        }
    }
}
