/*
 * Records a voice clip into an audio folder on external storage, plays it back, and hands the file
 * to an OnAudioRecordListener. Recording is driven by a RecordTouchListener on the record button,
 * and the countdown display by a CountDownHandler, which receives TIME_RESET when the recording is
 * deleted. Finish passes the recorded file to onFinishRecord, and close deletes it and calls
 * onCancelRecord; both then release the player and recorder and dismiss. The dialog is not
 * cancellable, so those two buttons are how it closes itself.
 */
package com.lanberix.huabar.new_version.view;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.dialog.adapter.AudioRecorder;
import app.dialog.adapter.CountDownHandler;
import app.dialog.adapter.RecordPlayCompletionListener;
import app.dialog.adapter.RecordTouchListener;
import app.util.UiUtils;

import com.lanberix.huabar.R;

import java.io.File;
import java.io.IOException;

public class RecordAudioDialog extends Dialog implements View.OnClickListener {

	/**
	 * Message codes for mTimerHandler; this class itself only sends TIME_RESET.
	 */
	public static final int TIME_RESET = 0x2;
	public static final int TIMING = 0x1;

	public Context mContext;
	public AudioCountDownView mCountDownView;
	public TextView mTvCountDown;
	public TextView mTvRecordTip;
	public File mAudioFolder;
	public AudioRecorder mAudioRecorder;
	public MediaPlayer mPlayer;
	/**
	 * Guards against starting playback twice; set true only after start succeeds and cleared by
	 * stopAudioPlayer.
	 */
	public boolean isPlaying = false;

	public long mLastTime;
	/**
	 * Countdown length in milliseconds: 60 * 1000 is 60000, one minute.
	 */
	public int mCountDown = 60 * 1000;

	public OnAudioRecordListener mListener;

	public Handler mTimerHandler = new CountDownHandler(this);

	public RecordAudioDialog(Context context) {
		this(context, R.style.center_dialog_style);
	}

	public RecordAudioDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		init();
	}

	private void init() {
		// Without mounted external storage the method shows a toast and returns before creating
		// the folder, the recorder or the content view.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			UiUtils.showShortToastRes(R.string.native_check_sdcard);
			return;
		}

		mAudioFolder = new File(Environment.getExternalStorageDirectory(), "/huaba/common/audio");
		if (!mAudioFolder.exists())
			mAudioFolder.mkdirs();
		mAudioRecorder = new AudioRecorder(mAudioFolder);

		setCancelable(false);
		View view = UiUtils.inflateLayout(mContext, R.layout.dialog_record_audio);
		view.findViewById(R.id.root_btn_record).setOnTouchListener(new RecordTouchListener(this));
		mCountDownView = (AudioCountDownView) view
				.findViewById(R.id.countdown_circle_view);
		mTvCountDown = (TextView) view.findViewById(R.id.tv_record_count_down);
		mTvRecordTip = (TextView) view.findViewById(R.id.tv_record_state_tip);
		view.findViewById(R.id.tv_play_audio).setOnClickListener(this);
		view.findViewById(R.id.tv_finish_record).setOnClickListener(this);
		view.findViewById(R.id.tv_delete_record).setOnClickListener(this);
		view.findViewById(R.id.image_close_dialog).setOnClickListener(this);
		setContentView(view);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = UiUtils.dpToPx(300);
		params.height = UiUtils.dpToPx(300);
		window.setAttributes(params);
	}

	private void releasePlayer() {
		if (mPlayer != null) {
			if (mPlayer.isPlaying()) {
				mPlayer.stop();
			}
			mPlayer.release();
		}
		// Nulled after release, so the next startAudioPlayer builds a new MediaPlayer instead of
		// reusing a released one.
		mPlayer = null;
	}

	private void startAudioPlayer() {
		if (!mAudioRecorder.outputFileExists()) {
			UiUtils.showShortToastRes(R.string.please_record_audio_first);
			return;
		}
		try {
			if (mPlayer == null) {
				mPlayer = new MediaPlayer();
				mPlayer.setOnCompletionListener(new RecordPlayCompletionListener(this));
			} else {
				// A reused player must be reset to its idle state before setDataSource may be
				// called again.
				mPlayer.reset();
			}
			mPlayer.setDataSource(mAudioRecorder.getOutputFile().getAbsolutePath());
			// prepare is synchronous, so start follows directly; an IOException leaves isPlaying
			// false and shows a retry toast.
			mPlayer.prepare();
			mPlayer.start();
			isPlaying = true;
		} catch (IOException e) {
			e.printStackTrace();
			UiUtils.showShortToastRes(R.string.data_wrong_retry);
		}
	}

	/**
	 * Only stops, keeping the player so a later play reuses it through reset.
	 */
	public final void stopAudioPlayer() {
		if (mPlayer != null && mPlayer.isPlaying()) {
			mPlayer.stop();
		}
		isPlaying = false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Play is ignored while a clip is already playing or a recording is in progress.
			case R.id.tv_play_audio:
				//播放收听刚刚的录音
				if (isPlaying) return;
				if (mAudioRecorder.isRecording()) {
					return;
				}
				startAudioPlayer();

				break;
			case R.id.tv_finish_record:
				if (!mAudioRecorder.outputFileExists()) {
					UiUtils.showShortToastRes(R.string.please_record_audio_first);
					return;
				}
				// Finish is refused while recording, so the listener only receives a file whose
				// recording has ended.
				if (mAudioRecorder.isRecording()) {
					return;
				}
				if (mListener != null) {
					// The listener gets the file before the recorder is released; then the
					// listener and handler are dropped so no callbacks follow the dismiss.
					mListener.onFinishRecord(mAudioRecorder.getOutputFile());
				}
				mListener = null;
				mTimerHandler = null;
				releasePlayer();
				mAudioRecorder.stopRecording();
				mAudioRecorder.releaseRecorder();
				dismiss();

				break;
			case R.id.tv_delete_record:
				//删除当前已经录好的文件
				if (mAudioRecorder.isRecording()) {
					return;
				}
				// Playback is stopped before deleting so the player is not reading the file being
				// removed.
				if (isPlaying) {
					stopAudioPlayer();
				}
				if (mAudioRecorder.outputFileExists()) {
					mAudioRecorder.deleteOutputFile();
					UiUtils.showShortToastRes(R.string.delete_success);
					// TIME_RESET goes to the countdown handler once the file is gone.
					mTimerHandler.sendEmptyMessage(TIME_RESET);
				} else {
					UiUtils.showShortToastRes(R.string.please_record_audio_first);
				}

				break;
			case R.id.image_close_dialog:
				if (mAudioRecorder.isRecording()) {
					// A recording in progress is stopped before its file is deleted and the
					// recorder released.
					mAudioRecorder.stopRecording();
				}
				mAudioRecorder.deleteOutputFile();
				mAudioRecorder.releaseRecorder();
				releasePlayer();
				mTimerHandler = null;
				if (mListener != null) {
					mListener.onCancelRecord();
				}
				mListener = null;
				dismiss();
				break;

			default:
				break;
		}

	}

	public interface OnAudioRecordListener {
		void onFinishRecord(File audio);

		void onCancelRecord();
	}

	public void setOnAudioRecordListener(OnAudioRecordListener l) {
		mListener = l;
	}
}
