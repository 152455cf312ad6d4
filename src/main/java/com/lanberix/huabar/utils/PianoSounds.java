/*
 * Loads thirteen piano-key sounds into a given SoundPool at construction and plays them by raw
 * resource id. Playback depends on the "sount_effects" preference, which defaults to true. Without
 * a pool, nothing is loaded and play does nothing.
 */
package com.lanberix.huabar.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.preference.PreferenceManager;

import com.lanberix.huabar.R;

import java.util.HashMap;

public class PianoSounds {
	private SoundPool soundPool;
	/**
	 * Maps each raw resource id to the sound id returned by SoundPool.load.
	 */
	private HashMap soundPoolMap;
	private float streamVolume;

	public static final int LOGIN_ACTIVITY = 1;
	public static final int DRAW_ACTIVITY = 2;
	public static final int SYSHELP_ACTIVITY = 3;
	private Context sContext;

	private SharedPreferences mSettings;

	public PianoSounds(Context context, SoundPool soundPool, float streamVolume) {
		sContext = context;
		mSettings = PreferenceManager.getDefaultSharedPreferences(sContext);
		this.soundPool = soundPool;
		this.streamVolume = streamVolume;
		this.soundPoolMap = new HashMap();
		loadSfx();
	}

	private void initSounds() {
		loadSfx();
	}

	private void loadSfx() {
		if (soundPool == null) {
			return;
		}
		// All sounds load with priority 2, which SoundPool does not use yet.
		soundPoolMap.put(R.raw.white1, soundPool.load(sContext, R.raw.white1, 2));
		soundPoolMap.put(R.raw.white2, soundPool.load(sContext, R.raw.white2, 2));
		soundPoolMap.put(R.raw.white3, soundPool.load(sContext, R.raw.white3, 2));
		soundPoolMap.put(R.raw.white4, soundPool.load(sContext, R.raw.white4, 2));
		soundPoolMap.put(R.raw.white5, soundPool.load(sContext, R.raw.white5, 2));
		soundPoolMap.put(R.raw.white6, soundPool.load(sContext, R.raw.white6, 2));
		soundPoolMap.put(R.raw.white7, soundPool.load(sContext, R.raw.white7, 2));
		soundPoolMap.put(R.raw.white8, soundPool.load(sContext, R.raw.white8, 2));
		soundPoolMap.put(R.raw.black1, soundPool.load(sContext, R.raw.black1, 2));
		soundPoolMap.put(R.raw.black2, soundPool.load(sContext, R.raw.black2, 2));
		soundPoolMap.put(R.raw.black3, soundPool.load(sContext, R.raw.black3, 2));
		soundPoolMap.put(R.raw.black4, soundPool.load(sContext, R.raw.black4, 2));
		soundPoolMap.put(R.raw.black5, soundPool.load(sContext, R.raw.black5, 2));
	}

	public void play(int sound, int repeat) {
		// The preference is read on every call, so turning it off takes effect for the next note.
		boolean tone_sw = mSettings.getBoolean("sount_effects", true);
		if (soundPool != null && tone_sw) {
			// Plays at the same volume on both channels at normal rate. sound must be one of the
			// loaded resource ids, because any other id maps to null, and unboxing null throws.
			soundPool.play((Integer) soundPoolMap.get(sound), streamVolume, streamVolume, 1, repeat,
					1.0f);
		}
	}
}
