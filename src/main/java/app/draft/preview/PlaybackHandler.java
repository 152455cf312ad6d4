/*
 * Applies playback state changes and seek bar progress to a PreviewPlayer from messages, so they
 * run on this Handler's Looper thread; codes 1 to 3 set playState and refresh the controls, and
 * code 5 moves the seek bar.
 */
package app.draft.preview;

import android.os.Handler;
import android.os.Message;

public class PlaybackHandler extends Handler {
    public final PreviewPlayer owner;

    public PlaybackHandler(PreviewPlayer player) {
        owner = player;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                owner.playState = 1;//播放
                owner.showPauseUi();
                break;
            case 2:
                owner.playState = 2;//暂停
                owner.showPlayUi();
                break;
            case 3:
                owner.playState = 3;//结束
                owner.resetPlayer();
                break;
            case 5:
                // msg.obj must hold an Integer or this cast throws.
                int step = (Integer) msg.obj;
                owner.seekbar.setProgress(step);
                break;
            default:
                break;
        }
    }
}
