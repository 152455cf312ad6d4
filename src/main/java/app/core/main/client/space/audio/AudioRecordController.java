/*
 * Records a voice clip to a file under the app's storage root and plays it back with a
 * MediaPlayer. It tracks a four-state status (1 idle, 2 recording, 3 recorded, 4 playing), and
 * every change goes to an optional OnStatusChangedCallback. Construction creates the recorder
 * directory and the countdown Timer and registers on the event bus; release() undoes this.
 * startRecording starts a countdown from maxDuration, onTime ends the recording when it reaches
 * zero, and stopRecording turns the elapsed time into a Music. setRecordingPopup must be called
 * before recording, because startRecording and onTime use the popup directly.
 */
package app.core.main.client.space.audio;

import android.media.MediaPlayer;

import app.dialog.adapter.AudioRecorder;
import app.util.AppUtils;
import app.util.UiUtils;
import app.apply.EventBusHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.greenrobot.eventbus.EventPlayProgress;
import com.lanberix.huabar.new_version._3d.utils.OnStatusChangedCallback;
import com.lanberix.huabar.new_version._3d.utils.Timer;
import com.lanberix.huabar.new_version.model._3d.Music;
import com.lanberix.huabar.new_version.view.pops.AudioRecordingPopupWindow;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudioRecordController implements Timer.TimerCallback {

    /**
     * Static, so the 1500 ms throttle in startRecording is shared by every controller instance.
     */
    public static long lastOperationTime;
    public AudioRecordingPopupWindow recordingPopup;
    public Music music;
    public AudioRecorder audioFiles;
    public MediaPlayer player;
    /**
     * Recording limit in milliseconds, fixed once in initialize from getMaxDuration.
     */
    public int maxDuration;
    public Timer countdownTimer;
    // 1 idle, 2 recording, 3 recorded, 4 playing
    public int status = 1;
    public OnStatusChangedCallback statusCallback;

    public AudioRecordController() {
        initialize();
    }

    public static Music musicOf(AudioRecordController controller) {
        return controller.music;
    }

    /**
     * Returns 300000 ms (5 minutes) for members and 60000 ms (1 minute) otherwise; a controller
     * keeps the value read at construction.
     */
    public static int getMaxDuration() {
        return AppUtils.isMember() ? 300000 : 60000;
    }

    /**
     * Stops the timer before releasing the recorder so no further onTime tick can act on it;
     * nulling the fields makes a repeated releaseRecorder or releasePlayer a no-op.
     */
    public void release() {
        countdownTimer.stop();
        EventBusHelper.unregister(this);
        releaseRecorder();
        releasePlayer();
        audioFiles = null;
        player = null;
    }

    /**
     * Returns 0 when there is no recording or its duration is negative.
     */
    public int getDurationSeconds() {
        if (music == null || music.getDuration() < 0) {
            return 0;
        }
        return music.getDurationInSeconds();
    }

    public Music getMusic() {
        return music;
    }

    /**
     * Final because the constructor calls it; the directory is created on first use, and the Timer
     * reports each tick back to onTime.
     */
    public final void initialize() {
        File audioFilesRoot = new File(AppUtils.getStorageRoot(), "/huaba/common/audio");
        if (!audioFilesRoot.exists()) {
            audioFilesRoot.mkdirs();
        }
        audioFiles = new AudioRecorder(audioFilesRoot);

        maxDuration = getMaxDuration();
        countdownTimer = new Timer();
        countdownTimer.setCallback(this);
        EventBusHelper.register(this);
    }

    /**
     * Requires a recording to exist (see hasRecording), since it reads music without a null check.
     */
    public boolean isMusic() {
        return music.isMusic();
    }

    public boolean hasRecording() {
        return music != null;
    }

    public boolean isIdle() {
        return status == 1;
    }

    public boolean isRecorded() {
        return status == 3;
    }

    public boolean isPlaying() {
        return status == 4;
    }

    public boolean isRecording() {
        return status == 2;
    }

    /**
     * Saves the paused position into music so the next startPlayback resumes there via seekTo;
     * status is left unchanged.
     */
    public void pausePlayback() {
        if (player != null && player.isPlaying()) {
            player.pause();
            music.setPosition(player.getCurrentPosition());
        }
    }

    /**
     * Stops then releases the player, but the field keeps the released instance until release()
     * nulls it.
     */
    public void releasePlayer() {
        if (player == null) {
            return;
        }
        stopPlayback();
        player.release();
    }

    public void releaseRecorder() {
        if (audioFiles == null) {
            return;
        }
        audioFiles.stopRecording();
        audioFiles.releaseRecorder();
    }

    /**
     * Answers on the main thread with the rounded percentage played, e.g. position 1234 of 5000 ms
     * gives 24.68, which becomes 25; it reports 0 when nothing is playing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetProgress(EventPlayProgress progressEvent) {
        int progress = 0;
        if (player != null && player.isPlaying()) {
            float percent = player.getCurrentPosition() * 1.f / player.getDuration() * 100;
            progress = (int) (percent + 0.5);
        }
        progressEvent.onProgress(progress);
    }

    /**
     * Receives the remaining milliseconds; at zero it stops the countdown, finalises the file,
     * forces status 3 and closes the popup.
     */
    @Override
    public void onTime(int ms) {
        recordingPopup.setTimer(ms);
        if (ms <= 0) {
            countdownTimer.stop();
            stopRecording();
            setStatus(3);
            if (recordingPopup != null && recordingPopup.isShowing()) {
                recordingPopup.dismiss();
            }
        }
    }

    /**
     * Up to 60 seconds shows plain seconds (45 gives "45s", 60 gives "60s"); above that it shows
     * minutes and zero-padded seconds, so 125 gives "2:05s".
     */
    public String formatDuration() {
        int duration = getDurationSeconds();
        if (duration <= 60) {
            return String.valueOf(duration).concat("s");
        }
        int minute = duration / 60;
        int second = duration % 60;
        String secondStr = String.valueOf(second);
        if (second < 10) {
            secondStr = "0" + secondStr;
        }
        return String.valueOf(minute).concat(":").concat(secondStr).concat("s");
    }

    /**
     * Creates the player once with its completion listener and afterwards only resets it, then
     * prepares synchronously and seeks to the saved position. On IOException it falls back to
     * status 3.
     */
    public void startPlayback() {
        if (music == null) {
            UiUtils.showShortToastRes(R.string.please_record_audio_first);
            return;
        }
        try {
            if (player == null) {
                player = new MediaPlayer();
                player.setOnCompletionListener(new PlaybackCompletionListener(this));
            } else {
                player.reset();
            }
            player.setDataSource(music.getFileUrl());
            player.prepare();
            player.seekTo(music.getPosition());
            player.start();
            setStatus(4);
        } catch (IOException e) {
            e.printStackTrace();
            setStatus(3);
            UiUtils.showShortToastRes(R.string.data_wrong_retry);
        }
    }

    /**
     * Ignored while playing or within 1500 ms of the last start. Status becomes 2 before the
     * recorder starts, so a failed start is reported as 2 and then back to 1.
     */
    public void startRecording() {
        if (isPlaying()) {
            return;
        }

        if (System.currentTimeMillis() - lastOperationTime <= 1500) {
            UiUtils.showShortToastRes(R.string.operate_too_often);
            return;
        }
        lastOperationTime = System.currentTimeMillis();
        setStatus(2);

        try {
            // Drops any earlier recorder before a new one starts.
            releaseRecorder();
            audioFiles.startRecording();

            // The popup shows the full limit at once instead of waiting for the first tick.
            countdownTimer.start(maxDuration, 100);
            recordingPopup.setTimer(maxDuration);
        } catch (Exception e) {
            e.printStackTrace();
            UiUtils.showShortToastRes(R.string.check_mic_or_permission);
            countdownTimer.stop();
            recordingPopup.reset();
            // release recorder and output file
            releaseRecorder();
            audioFiles.deleteOutputFile();
            music = null;
            setStatus(1);
        }
    }

    public void stopPlayback() {
        if (player != null && player.isPlaying()) {
            player.stop();
        }
    }

    /**
     * Stops the countdown first so getRemaining is frozen, then derives elapsed time. Clips under
     * 1000 ms are deleted and status returns to 1. Otherwise the time is rounded up to a whole
     * second and capped at maxDuration; e.g. limit 60000 with 57600 left gives 2400, stored as
     * 3000.
     */
    public void stopRecording() {
        countdownTimer.stop();

        releaseRecorder();
        int duration = maxDuration - countdownTimer.getRemaining();
        if (duration < 1000) {
            UiUtils.showShortToastRes(R.string.audio_too_short);
            // release output file
            audioFiles.deleteOutputFile();
            setStatus(1);
            return;
        }
        if (audioFiles.getOutputFile() == null) {
            setStatus(1);
            return;
        }
        setStatus(3);
        music = new Music();
        music.setMusic(false);
        music.setCreateTime(audioFiles.getOutputFile().lastModified());
        music.setSize(audioFiles.getOutputFile().length());
        duration = (int) Math.ceil(duration * 1.f / 1000) * 1000;
        if (duration > maxDuration) {
            duration = maxDuration;
        }
        music.setDuration(duration);
        music.setFileUrl(audioFiles.getOutputFile().getAbsolutePath());
    }

    /**
     * The callback is optional; notifyStatusChanged skips it when null.
     */
    public void setStatusCallback(OnStatusChangedCallback callback) {
        this.statusCallback = callback;
    }

    public void setRecordingPopup(AudioRecordingPopupWindow recordingPopup) {
        this.recordingPopup = recordingPopup;
    }

    /**
     * Discards the recording and its file but leaves status as it was.
     */
    public void reset() {
        stopPlayback();
        music = null;
        audioFiles.deleteOutputFile();
    }

    public void setMusic(Music soundRecorder) {
        music = soundRecorder;
    }

    /**
     * The callback runs before the field is updated, so during it status still holds the old
     * value. It is called even when old and new are equal.
     */
    public void setStatus(int status) {
        notifyStatusChanged(this.status, status);
        this.status = status;
    }

    public final void notifyStatusChanged(int oldStatus, int newStatus) {
        if (statusCallback != null) {
            statusCallback.onStatusChanged(oldStatus, newStatus);
        }
    }

}
