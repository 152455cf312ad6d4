/*
 * Drives the recording dialog's 60-second countdown on the handler's thread. Message 1 lowers the
 * remaining time by 200 ms, updates the text and countdown view, and reschedules itself. Any other
 * message resets the countdown display to its starting state.
 */
package app.dialog.adapter;

import android.os.Handler;
import android.os.Message;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.view.RecordAudioDialog;

public class CountDownHandler extends Handler {

    public final RecordAudioDialog dialog;

    public CountDownHandler(RecordAudioDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        if (1 == msg.what) {
            if (dialog.mCountDown > 0) {
                // Each 200 ms tick lowers the remaining milliseconds. For example, 60000 becomes
                // 59800, which shows as 59s because integer division truncates.
                dialog.mCountDown = dialog.mCountDown - 200;
                dialog.mTvCountDown.setText(dialog.mCountDown / 1000 + "s");
                dialog.mCountDownView.setTime(dialog.mCountDown, 2);
                sendEmptyMessageDelayed(1, 200L);
            } else {
                // At zero the tick chain ends: pending ticks are removed, the count is pinned to
                // 0, and the recorder is stopped and released only if it is still recording.
                this.removeMessages(1);
                dialog.mCountDown = 0;
                dialog.mTvRecordTip.setText(R.string.record_finish);
                dialog.mTvCountDown.setText("60s");
                if (dialog.mAudioRecorder.isRecording()) {
                    dialog.mAudioRecorder.stopRecording();
                    dialog.mAudioRecorder.releaseRecorder();
                }
            }
        } else {
            // Any other what value restores 60000 ms, shows 60s and the press-to-record tip, and
            // sets the countdown view with mode 0.
            this.removeMessages(2);
            dialog.mCountDown = 60000;
            dialog.mTvCountDown.setText(dialog.mCountDown / 1000 + "s");
            dialog.mTvRecordTip.setText(R.string.press_to_record);
            dialog.mCountDownView.setTime(dialog.mCountDown, 0);
        }
    }
}
