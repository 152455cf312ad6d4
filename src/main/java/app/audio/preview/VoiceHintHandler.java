/*
 * Runs the delayed work of a VoicePlayHintView on the handler's thread: message 6 starts playback
 * with the spinning icon, message 5 hides the hint text, and every other code is ignored.
 */
package app.audio.preview;

import android.os.Handler;
import android.os.Message;
import android.view.View;

public class VoiceHintHandler extends Handler {

    public final VoicePlayHintView owner;

    public VoiceHintHandler(VoicePlayHintView view){
        owner=view;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 6: start playback
            case 6:
                owner.applyPlayState(true);
                break;
            // 5: hide the hint text
            case 5:
                owner.getHintText().setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }
}
