/*
 * Records microphone audio to a new AMR narrowband file in the given folder. start creates the
 * file and the MediaRecorder, stop halts recording, release frees the recorder, and
 * deleteAudioFile removes the last file. Each start builds a fresh recorder.
 */
package com.lanberix.huabar.new_version.view;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

public class Recorder {

	private final String PREFIX_RECORD = "record_";
	private final String SUFFIX_AMR = ".amr";
	private MediaRecorder mRecorder;
	private File mRecAudioFolder;
	private File mAudioFile = null;
	private boolean isRecording;

	public Recorder(File recAudioFolder) {
		this.mRecAudioFolder = recAudioFolder;
	}

	public void start() throws IOException {
		isRecording = true;
		mAudioFile = new File(mRecAudioFolder, getAudioName());
		if (!mAudioFile.exists()) {
			mAudioFile.createNewFile();
		}
		mRecorder = new MediaRecorder();
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		mRecorder.setOutputFile(mAudioFile.getAbsolutePath());
		mRecorder.prepare();
		mRecorder.start();
	}

	public void stop() {
		try {
			// Errors from stop are swallowed; for example, MediaRecorder.stop throws when called
			// right after start with no data. The flag is reset in every case.
			if (isRecording) {
				mRecorder.stop();
			}
		} catch (Exception e) {
		}
		isRecording = false;
	}

	public boolean isRecording() {
		return isRecording;
	}

	public void release() {
		try {
			if (mRecorder != null) {
				mRecorder.release();
			}
		} catch (Exception e) {
		}
		mRecorder = null;
	}

	public void deleteAudioFile() {
		if (isFileExists()) {
			mAudioFile.delete();
		}
		// Cleared even when deletion fails, so getAudioFile returns null afterwards.
		mAudioFile = null;
	}

	public boolean isFileExists() {
		return (mAudioFile != null && mAudioFile.exists());
	}
	
	public File getAudioFile(){
		return mAudioFile;
	}

	private String getAudioName() {
		// The name is record_ plus the epoch milliseconds, for example record_1000.amr at time
		// 1000.
		String name = PREFIX_RECORD.concat(String.valueOf(System.currentTimeMillis())).concat(SUFFIX_AMR);
		return name;
	}
}
