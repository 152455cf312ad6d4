/*
 * Records a voice clip with Recorder into a fixed audio folder, limits it with a Timer counting
 * down from a VIP-dependent limit, and plays back the recorded or chosen Music through one reused
 * MediaPlayer. The STATUS_ values form the state, and every change goes through setStatus, which
 * reports the old and new value to the callback. setRecordingWindow must be called before
 * startRecord because the start and the timer ticks update that window. The constructor registers
 * on EventBus for progress queries, and destroy unregisters it and frees the recorder and player.
 */
package com.lanberix.huabar.new_version._3d.utils;

import android.media.MediaPlayer;

import com.lanberix.huabar.R;
import app.apply.EventBusHelper;
import com.lanberix.huabar.greenrobot.eventbus.EventPlayProgress;
import com.lanberix.huabar.new_version.model._3d.Music;
import com.lanberix.huabar.new_version.utils.CommonUtil;
import com.lanberix.huabar.new_version.utils.UiUtil;
import com.lanberix.huabar.new_version.view.Recorder;
import com.lanberix.huabar.new_version.view.pops.AudioRecordingPopupWindow;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudioController implements Timer.TimerCallback {

  //1分钟录音时间
  public static final int RECORD_TIME_LIMIT_NORMAL = 60000;

  //5分钟录音时间
  public static final int RECORD_TIME_LIMIT_VIP = 300000;

  public static final int MUSIC_DURATION_LIMIT_NORMAL = 60000;

  public static final int MUSIC_DURATION_LIMIT_VIP = 300000;

  public static final int MUSIC_FILE_SIZE_LIMIT = 10 * 1024 * 1024;

  public static final int STATUS_NORMAL = 1;

  public static final int STATUS_RECORDING = 2;

  public static final int STATUS_NORMAL_WITH_RECORD = 3;

  public static final int STATUS_PLAYING = 4;

  public static final int STATUS_PLAY_PAUSING = 5;

  public static final int ONE_SECOND = 1000;

  public static final int TIME_DURATION = 100;

  /**
   * The field is static, so the 1.5 s throttle on starting is shared by every controller instance.
   */
  private static long sLastTime;

  private Recorder mAudioRecorder;

  private Timer mTimer;

  /**
   * This is read once during init, so a later VIP change does not alter the limit of an existing
   * controller.
   */
  private int mRecordDurationLimit;//毫秒

  private MediaPlayer mPlayer;

  private OnStatusChangedCallback mChangedCallback;

  private Music mMusic;

  private int mStatus = STATUS_NORMAL;

  private AudioRecordingPopupWindow mRecordingWindow;

  public AudioController() {
    init();
  }

  private void init() {
    File audioDir = new File(CommonUtil.getWritableSdPath(), "/huaba/common/audio");
    if (!audioDir.exists()) {
      audioDir.mkdirs();
    }
    mAudioRecorder = new Recorder(audioDir);
    mRecordDurationLimit = getRecordDurationLimit();
    mTimer = new Timer();
    mTimer.setCallback(this);
    EventBusHelper.register(this);
  }

  public void setStatusChangedCallback(OnStatusChangedCallback statusChangedCallback) {
    this.mChangedCallback = statusChangedCallback;
  }

  public void setRecordingWindow(AudioRecordingPopupWindow popupWindow) {
    this.mRecordingWindow = popupWindow;
  }

  public void startRecord() {
    if (isPlaying()) {
      return;
    }
    // For example, a second start 1200 ms after the last accepted one shows a toast and returns; a
    // rejected call does not move sLastTime.
    if (System.currentTimeMillis() - sLastTime <= 1500.0) {
      UiUtil.showToast(R.string.operate_too_often);
      return;
    }
    sLastTime = System.currentTimeMillis();
    setStatus(STATUS_RECORDING);
    try {
      releaseRecorder();
      mAudioRecorder.start();
      // The timer counts down from the limit in 100 ms steps and reports the remaining
      // milliseconds to onTime.
      mTimer.start(mRecordDurationLimit, TIME_DURATION);
      mRecordingWindow.setTimer(mRecordDurationLimit);
    } catch (Exception e) {
      e.printStackTrace();
      UiUtil.showToast(R.string.check_mic_or_permission);
      mTimer.stop();
      mRecordingWindow.reset();
      releaseRecorder();
      mAudioRecorder.deleteAudioFile();
      mMusic = null;
      setStatus(STATUS_NORMAL);
    }
  }

  public void stopRecord() {
    mTimer.stop();
    releaseRecorder();
    // Elapsed time is the limit minus the remaining time; with a 60000 limit and 58700 remaining,
    // 1300 ms were recorded.
    int millis = mRecordDurationLimit - mTimer.getRemaining();
    if (millis < ONE_SECOND) {
      UiUtil.showToast(R.string.audio_too_short);
      mAudioRecorder.deleteAudioFile();
      setStatus(STATUS_NORMAL);
      return;
    }
    if (null == mAudioRecorder.getAudioFile()) {
      setStatus(STATUS_NORMAL);
      return;
    }
    setStatus(STATUS_NORMAL_WITH_RECORD);
    mMusic = new Music();
    mMusic.setMusic(false);
    mMusic.setCreateTime(mAudioRecorder.getAudioFile().lastModified());
    mMusic.setSize(mAudioRecorder.getAudioFile().length());
    //向上取整到整秒，且不超过录音时长上限
    int duration = (int) Math.ceil(millis * 1f / ONE_SECOND) * ONE_SECOND;
    // Rounding can overshoot when the remaining time has gone negative: a remaining of -50 gives
    // 60050 ms, which rounds to 61000 and is capped back to 60000. A 1300 ms clip becomes 2000.
    duration = duration > mRecordDurationLimit ? mRecordDurationLimit : duration;
    mMusic.setDuration(duration);
    mMusic.setFileUrl(mAudioRecorder.getAudioFile().getAbsolutePath());
  }

  public void clearSound() {
    stopAudioPlayer();
    mMusic = null;
    mAudioRecorder.deleteAudioFile();
  }

  public int getDurationInSeconds() {
    // Negative durations mark header entries and count as no sound.
    if (null == mMusic || mMusic.getDuration() < 0) {
      return 0;
    }
    return mMusic.getDurationInSeconds();
  }

  public boolean isMusic() {
    // This throws when no Music is set, so callers should check isMusicLegal first.
    return mMusic.isMusic();
  }

  public boolean isMusicLegal() {
    return null != mMusic;
  }

  public void setMusic(Music music) {
    this.mMusic = music;
  }

  public void releaseRecorder() {
    if (mAudioRecorder == null) {
      return;
    }
    mAudioRecorder.stop();
    mAudioRecorder.release();
  }

  public void releasePlayer() {
    if (mPlayer == null) {
      return;
    }
    stopAudioPlayer();
    mPlayer.release();
  }

  public void startAudioPlayer() {
    if (null == mMusic) {
      UiUtil.showToast(R.string.please_record_audio_first);
      return;
    }

    try {
      // The player is built once and reset before each new source, so its completion listener is
      // attached only once.
      if (mPlayer == null) {
        mPlayer = new MediaPlayer();
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
          @Override public void onCompletion(MediaPlayer mp) {
            // On completion the position is rewound, so the next start plays from the beginning.
            mMusic.setPosition(0);
            setStatus(STATUS_NORMAL_WITH_RECORD);
          }
        });
      } else {
        mPlayer.reset();
      }
      mPlayer.setDataSource(mMusic.getFileUrl());
      mPlayer.prepare();
      // Playback resumes from the position that pauseAudioPlayer stored.
      mPlayer.seekTo(mMusic.getPosition());
      mPlayer.start();
      setStatus(STATUS_PLAYING);
    } catch (IOException e) {
      e.printStackTrace();
      setStatus(STATUS_NORMAL_WITH_RECORD);
      UiUtil.showToast(R.string.data_wrong_retry);
    }
  }

  public void stopAudioPlayer() {
    if (mPlayer != null && mPlayer.isPlaying()) {
      mPlayer.stop();
    }
  }

  public void pauseAudioPlayer() {
    if (mPlayer != null && mPlayer.isPlaying()) {
      mPlayer.pause();
      // The position is saved so that a later startAudioPlayer continues from this point.
      mMusic.setPosition(mPlayer.getCurrentPosition());
    }
  }

  public boolean isPlaying() {
    return mStatus == STATUS_PLAYING;
  }

  public boolean isRecording() {
    return mStatus == STATUS_RECORDING;
  }

  public boolean isNormal() {
    return mStatus == STATUS_NORMAL;
  }

  public boolean isNormalWidthSound() {
    return mStatus == STATUS_NORMAL_WITH_RECORD;
  }

  public void destroy() {
    mTimer.stop();
    EventBusHelper.unregister(this);
    releaseRecorder();
    releasePlayer();
    mAudioRecorder = null;
    mPlayer = null;
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void onGetProgress(EventPlayProgress event) {
    int progress = 0;
    if (null != mPlayer && mPlayer.isPlaying()) {
      // This gives a percentage rounded to the nearest whole number; 1234 ms of 5000 gives 24.68 +
      // 0.5, which is 25. When nothing is playing, 0 is reported.
      progress = (int) (mPlayer.getCurrentPosition() * 1f / mPlayer.getDuration() * 100f + 0.5);
    }
    event.onProgress(progress);
  }

  @Override public void onTime(int time) {
    mRecordingWindow.setTimer(time);
    // When the countdown reaches zero, the recording is finished as if the user had stopped it,
    // and the window is closed if it is still showing.
    if (time <= 0) {
      mTimer.stop();
      stopRecord();
      setStatus(STATUS_NORMAL_WITH_RECORD);
      if (null != mRecordingWindow && mRecordingWindow.isShowing()) {
        mRecordingWindow.dismiss();
      }
    }
  }

  public void setStatus(int status) {
    // The callback runs before the assignment, so during it mStatus still holds the old value.
    notifyStatusChanged(mStatus, status);
    mStatus = status;
  }

  private void notifyStatusChanged(int oldState, int newState) {
    if (null != mChangedCallback) {
      mChangedCallback.onStatusChanged(oldState, newState);
    }
  }

  public Music getMusic() {
    return mMusic;
  }

  public static int getRecordDurationLimit() {
    return CommonUtil.isVip() ? RECORD_TIME_LIMIT_VIP : RECORD_TIME_LIMIT_NORMAL;
  }

  public String secondsTransform() {
    int duration = getDurationInSeconds();
    // Up to 60 seconds the value is shown as plain seconds, such as "60s"; above that it is shown
    // as minutes and padded seconds, so 75 gives "1:15s" and 125 gives "2:05s".
    if (duration <= 60) {
      return String.valueOf(duration).concat("s");
    }
    String min = duration / 60 + "";
    int intSeconds = duration % 60;
    String seconds = String.valueOf(intSeconds);
    seconds = intSeconds < 10 ? "0".concat(seconds) : seconds;
    return min.concat(":").concat(seconds).concat("s");
  }
}
