/*
 * Drives a press-to-record gesture on the dialog: a press starts a new recording and the timer
 * messages, and a release stops it and either keeps the file or deletes it as too short. It reads
 * and writes the dialog's fields directly, namely the timer handler, last-release time, countdown
 * and recorder, so those must be set up before touches arrive.
 */
package app.dialog.adapter;

import android.view.MotionEvent;
import android.view.View;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.view.RecordAudioDialog;

public class RecordTouchListener implements View.OnTouchListener {
    public final RecordAudioDialog dialog;

    public RecordTouchListener(RecordAudioDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dialog.mTimerHandler.sendEmptyMessage(2);
                // A press within 1000 ms of the last release is refused with a toast before any
                // recording starts.
                if (System.currentTimeMillis() - dialog.mLastTime <= 1000) {
                    UiUtils.showShortToastRes(R.string.operate_too_often);
                    return false;
                }
                if (dialog.isPlaying) dialog.stopAudioPlayer();
                try {
                    dialog.mAudioRecorder.startRecording();
                    dialog.mTimerHandler.sendEmptyMessageDelayed(1, 200);
                    dialog.mCountDownView.setTime(dialog.mCountDown, 1);
                } catch (Exception e) {
                    UiUtils.showShortToastRes(R.string.check_mic_or_permission);
                    dialog.mTimerHandler.removeMessages(1);
                    e.printStackTrace();
                    dialog.mAudioRecorder.stopRecording();
                    dialog.mAudioRecorder.releaseRecorder();
                    dialog.mAudioRecorder.deleteOutputFile();
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                dialog.mTimerHandler.removeMessages(1);
                dialog.mLastTime = System.currentTimeMillis();
                // Traces: mCountDown 45000 gives 60 - 45 = 15, so the finish tip and "15s" are
                // shown; 59500 gives 60 - 59 = 1, which is treated as too short.
                int left = 60 - dialog.mCountDown / 1000;
                if (left > 1) {
                    dialog.mTvRecordTip.setText(R.string.record_finish);
                    dialog.mTvCountDown.setText(left + "s");
                } else {
                    UiUtils.showShortToastRes(R.string.audio_too_short);
                    dialog.mAudioRecorder.deleteOutputFile();
                }
                // Runs in both branches; in the too-short case the file is deleted before stop,
                // and stop always comes before release.
                dialog.mAudioRecorder.stopRecording();
                dialog.mAudioRecorder.releaseRecorder();
                break;
        }
        return true;
    }
}
