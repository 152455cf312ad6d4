/*
 * Turns playback events into reader UI state. Codes 1, 2 and 3 set playState to playing, paused or
 * finished and change the play button image; finished also shows the view. Code 5 moves the seek
 * bar, 6 finishes the activity, and 7 deletes the draft file.
 */
package app.draw;

import android.os.Handler;
import android.os.Message;

import com.lanberix.openglnew.NewOpenglRead;

import app.crashlog.FileHelper;

public class ReaderMessageHandler extends Handler {
    public final NewOpenglRead reader;

    public ReaderMessageHandler(NewOpenglRead reader) {
        this.reader = reader;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // 播放中
                reader.playState = 1;
                reader.setButtonBg_pause();
                break;
            case 2:
                // 暂停
                reader.playState = 2;
                reader.setButtonBg_rePlay();
                break;
            case 3:
                // 播放完成
                reader.playState = 3;
                reader.setButtonBg_rePlay();
                reader.showView();
                break;
            case 5:
                // msg.obj must be an Integer progress value; any other type fails the cast.
                reader.newread_seekbar.setProgress((Integer) msg.obj);
                break;
            case 6:
                reader.finish();
                break;
            case 7:
                FileHelper.getInstance().deleteFile(reader.draftPath);
                break;
            default:
                break;
        }
    }
}
