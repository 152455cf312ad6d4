package app.note.detail.listener;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.NoteSimple;
import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailFragment;

/**
 * Ticks the delete countdown once a second on the given looper. At zero, the view becomes the real
 * confirm button.
 */
public class CountDownHandler extends Handler {
    public final NoteDetailFragment fragment;
    public final TextView countdownView;
    public final NoteSimple note;

    public CountDownHandler(NoteDetailFragment fragment,
                            Looper looper, TextView countdownView, NoteSimple note) {
        super(looper);
        this.fragment = fragment;
        this.countdownView = countdownView;
        this.note = note;
    }

    @Override
    public void handleMessage(Message msg) {
        // Shows the value before decrementing it. From 5, the view reads 5, 4, 3, 2, 1, then
        // confirm. Message 0 is what the cancel paths remove.
        if (fragment.mCountDown > 0) {
            countdownView.setText(UiUtils.getFormattedString(R.string.count_seconds, fragment.mCountDown));
            fragment.mCountDown--;
            sendEmptyMessageDelayed(0, 1000);
        } else {
            countdownView.setText(R.string.confirm);
            countdownView.setOnClickListener(new DeleteFantanClickListener(this));
        }
    }
}
