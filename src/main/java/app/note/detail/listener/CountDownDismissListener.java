package app.note.detail.listener;

import android.content.DialogInterface;
import android.os.Handler;

import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailFragment;

/**
 * However the dialog closes, the countdown goes back to 5 and pending tick messages (what 0) are
 * dropped.
 */
public class CountDownDismissListener implements DialogInterface.OnDismissListener {
    public final NoteDetailFragment fragment;
    public final Handler handler;

    public CountDownDismissListener(NoteDetailFragment fragment,
                                    Handler handler) {
        this.fragment = fragment;
        this.handler = handler;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        fragment.mCountDown = 5;
        handler.removeMessages(0);
    }
}
