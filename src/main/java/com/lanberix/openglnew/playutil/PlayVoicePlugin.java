/*
 * Adds a voice play button and a hint label to an activity, backed by the shared Audio singleton.
 * The hint is shown at start unless the user has paused voice before, and voiceHandler hides it
 * after 5000 ms. A tap toggles playback and rotation, then controllToast reads the new state.
 * After a pause the hint shows again unless the user has ever played, and the first pause and the
 * first play are each recorded in HuabaApplication.mSettings. startVoice begins playback after
 * 2000 ms, but only if the audio is already prepared.
 */
package com.lanberix.openglnew.playutil;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.utils.Audio;

public class PlayVoicePlugin implements View.OnClickListener, Audio.OnMediaPreparedListener {
	private static final int START_TO_PLAY_VOICE = 6;
	private static final int CLOSE_VOICE_TOAST = 5;
	private static final int CLOSE_VOICE_TOAST_DELAY = 5000;
	private static final int START_TO_PLAY_VOICE_DELAY = 2000;
	private ImageView newread_play_voice;
	private TextView newread_play_voice_toast;


	private Activity mActivity;


	private Animation voiceAnimation;

	public PlayVoicePlugin(Activity activity){
		this.mActivity = activity;

		Audio.getInstance().registerOnMediaPreparedListener(this);

		initVoiceInfo();
	}
	private void initVoiceInfo(){
		newread_play_voice = (ImageView) mActivity.findViewById(R.id.newread_play_voice);
		newread_play_voice.setOnClickListener(this);
		newread_play_voice_toast = (TextView) mActivity.findViewById(R.id.newread_play_voice_toast);
		newread_play_voice.setVisibility(View.VISIBLE);
		newread_play_voice_toast.setVisibility(View.VISIBLE);
		// A stored is_click_voice_pause flag means the user has paused before, so the hint starts
		// hidden.
		if (HuabaApplication.mSettings.getBoolean("is_click_voice_pause", false)) {
			newread_play_voice_toast.setVisibility(View.INVISIBLE);
		}
		voiceAnimation = AnimationUtils
				.loadAnimation(mActivity, R.anim.voice_rotate);
		newread_play_voice.setVisibility(View.VISIBLE);
		newread_play_voice.setOnClickListener(this);
		voiceHandler.sendEmptyMessageDelayed(CLOSE_VOICE_TOAST, CLOSE_VOICE_TOAST_DELAY);
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.newread_play_voice) {
			// Passes the opposite of the current state, so a tap plays when silent and pauses when
			// playing.
			playOrPauseVoiceAnimation(!Audio.getInstance().isPlaying());
			controllToast();
		}
	}

	private void controllToast() {
		if (!Audio.getInstance().isPlaying()) {
			// This branch runs after a pause. The pending hide is removed and posted again, so the
			// hint stays the full 5000 ms from this tap.
			if(!HuabaApplication.mSettings.getBoolean("is_click_voice_play", false)){
				newread_play_voice_toast.setText(R.string.note_voice_open);
				newread_play_voice_toast.setVisibility(View.VISIBLE);
				voiceHandler.removeMessages(CLOSE_VOICE_TOAST);
				voiceHandler.sendEmptyMessageDelayed(CLOSE_VOICE_TOAST, CLOSE_VOICE_TOAST_DELAY);
			}
			// Each flag is written only while it is unset, so each preference is committed once.
			if (!HuabaApplication.mSettings.getBoolean("is_click_voice_pause", false)) {
				HuabaApplication.mSettings.edit()
						.putBoolean("is_click_voice_pause", true).commit();
			}

		}
		if (Audio.getInstance().isPlaying()) {
			if (!HuabaApplication.mSettings.getBoolean("is_click_voice_play", false)) {
				HuabaApplication.mSettings.edit()
						.putBoolean("is_click_voice_play", true).commit();
			}
		}
	}

	private void playOrPauseVoiceAnimation(boolean state) {
		if (state) {
			Audio.getInstance().play();
			newread_play_voice.startAnimation(voiceAnimation);
		} else {
			Audio.getInstance().pause();
			newread_play_voice.clearAnimation();
		}
	}

	public void startVoice(){
		// If the audio is not prepared yet, nothing is scheduled; onPrepared here is empty, so no
		// later start follows.
		if(Audio.getInstance().isPrepared()){
			voiceHandler.sendEmptyMessageDelayed(START_TO_PLAY_VOICE, START_TO_PLAY_VOICE_DELAY);
		}
	}
	public void onDestroy(){
		Audio.getInstance().pause();
		Audio.getInstance().seekToStart();
		Audio.getInstance().unregisterOnMediaPreparedListener();
		// Both pending message kinds are removed before the handler reference is dropped, so no
		// queued hide or start runs afterwards.
		voiceHandler.removeMessages(CLOSE_VOICE_TOAST);
		voiceHandler.removeMessages(START_TO_PLAY_VOICE);
		mActivity = null;
		voiceHandler = null;
		voiceAnimation = null;
	}

	private Handler voiceHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case START_TO_PLAY_VOICE:
					playOrPauseVoiceAnimation(true);
					break;
				case CLOSE_VOICE_TOAST:
					newread_play_voice_toast.setVisibility(View.INVISIBLE);
					break;
			}
		}
	};

	@Override
	public void onCompleted() {
	}

	@Override
	public void onPrepared() {
	}
}
