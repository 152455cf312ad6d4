/*
 * Plays a voice clip for a preview view through the shared Audio singleton, showing a loading
 * spinner and a rotating play button. setVoiceUrl starts loading and shows both views. When Audio
 * reports it is prepared, onPrepared hides the spinner and posts a message. The handler then
 * toggles playback, which starts it if nothing is playing. Taps on the button switch between play
 * and pause, starting or clearing the rotation. onDestroy pauses, rewinds, unregisters and drops
 * the pending start.
 */
package com.lanberix.openglnew.playutil;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.utils.Audio;
import com.lanberix.huabar.utils.PGUtil;

import java.io.IOException;

public class PlayVoice3DPlugin implements Audio.OnMediaPreparedListener, View.OnClickListener {
	private static final int START_TO_PLAY_VOICE = 6;
	private ImageView iv_preview_music;
	private ProgressBar pb_load_music;
	private View mView;
	private Context mContext;
	private Animation voiceAnimation;
	public PlayVoice3DPlugin(Context context, View view){
		this.mContext = context;
		this.mView = view;

		// Registering here is what lets onPrepared fire; onDestroy removes the registration.
		Audio.getInstance().registerOnMediaPreparedListener(this);
		pb_load_music = (ProgressBar) mView.findViewById(R.id.pb_load_music);
		iv_preview_music = (ImageView) mView.findViewById(R.id.iv_preview_music);
		iv_preview_music.setOnClickListener(this);
		voiceAnimation = AnimationUtils.loadAnimation(mContext, R.anim.voice_rotate);
	}

	public void setVoiceUrl(String url){
		if(!PGUtil.isStringNull(url)) {
			try {
				// On IOException the stack trace is logged and the views are hidden.
				Audio.getInstance().init(url, true);
			} catch (IOException e) {
				e.printStackTrace();
				pb_load_music.setVisibility(View.GONE);
				iv_preview_music.setVisibility(View.GONE);
				return;
			}
			pb_load_music.setVisibility(View.VISIBLE);
			iv_preview_music.setVisibility(View.VISIBLE);
		}else{
			pb_load_music.setVisibility(View.GONE);
			iv_preview_music.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_preview_music) {
			playOrPauseVoice();
		}
	}

	public void playOrPauseVoice() {
		// The action is chosen from Audio's current state, not from a local flag, so the rotation
		// follows the audio.
		if (Audio.getInstance().isPlaying()) {
			Audio.getInstance().pause();
			iv_preview_music.clearAnimation();
		} else {
			Audio.getInstance().play();
			iv_preview_music.startAnimation(voiceAnimation);
		}
	}
	public void onDestroy(){
		Audio.getInstance().pause();
		Audio.getInstance().seekToStart();
		Audio.getInstance().unregisterOnMediaPreparedListener();
		voiceHandler.removeMessages(START_TO_PLAY_VOICE);
		voiceHandler = null;
		voiceAnimation = null;
	}

	private Handler voiceHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case START_TO_PLAY_VOICE:
					playOrPauseVoice();
					break;
			}
		}
	};

	@Override
	public void onCompleted() {

	}

	@Override
	public void onPrepared() {
		pb_load_music.setVisibility(View.GONE);
		// Playback is started through the handler rather than called directly, once the spinner is
		// hidden.
		voiceHandler.sendEmptyMessage(START_TO_PLAY_VOICE);
	}
}
