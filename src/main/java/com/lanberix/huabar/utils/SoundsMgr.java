/*
 * Loads a fixed set of sound effects into a SoundPool, chosen by the screen type given at
 * construction, and plays them at a volume scaled to the current music volume. The map ties a key
 * to the sample id that load returns. For most types the key is the raw resource id, while
 * SYSHELP_ACTIVITY uses 2, 3 and 5, so callers must pass the key that matches the type. After
 * close releases the pool and drops the map, play does nothing.
 */
package com.lanberix.huabar.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.preference.PreferenceManager;

import com.lanberix.huabar.R;

import java.util.HashMap;

@SuppressLint({ "NewApi", "UseSparseArrays" })
public class SoundsMgr {
	// 音效id映射
	private HashMap soundPoolMap;
	public AudioManager mgr;
	private Context sContext;
	public SoundPool soundPool;
	// One of the four activity constants below; any other value loads no sounds.
	private int loadType;
	// Ratio of the current to the maximum music volume, captured once at construction; for
	// example, 6 of 15 gives 0.4.
	public float streamVolume;
	private SharedPreferences mSettings;
	public final static int LOGIN_ACTIVITY = 1;
	public final static int DRAW_ACTIVITY = 2;
	public final static int SYSHELP_ACTIVITY = 3;
	public final static int IM_MSG_REMAIND = 4;
	
	public SoundsMgr(Context ct, int type) {
		this.sContext = ct;
		this.loadType = type;
		mSettings = PreferenceManager.getDefaultSharedPreferences(sContext);
		initSounds();
	}

	private void initSounds() {
	   if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder builder = new SoundPool.Builder();
            // Both API paths allow up to 100 simultaneous streams.
            builder.setMaxStreams(100);
            soundPool =  builder.build();
        } else {
            soundPool = new SoundPool(100, AudioManager.STREAM_MUSIC, 10);
        }
		soundPoolMap = new HashMap();
		mgr = (AudioManager) sContext
				.getSystemService(Context.AUDIO_SERVICE);
		float audioMaxVolumn = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		streamVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
		// 当前音量占最大音量的比例
		streamVolume = streamVolume / audioMaxVolumn;
		loadSfx();
	}

	// sound resource
	private void loadSfx() {
		switch (loadType) {
		case LOGIN_ACTIVITY:
			// SoundPool loads run asynchronously, so a sound played before its load completes may
			// not be heard.
			soundPoolMap.put(R.raw.papa,
					soundPool.load(sContext, R.raw.papa, 2));
			soundPoolMap.put(R.raw.flower,
					soundPool.load(sContext, R.raw.flower, 2));

			break;
		case DRAW_ACTIVITY:
			soundPoolMap.put(R.raw.soundstart1,
					soundPool.load(sContext, R.raw.soundstart1, 1));
			soundPoolMap.put(R.raw.papa,
					soundPool.load(sContext, R.raw.papa, 2));
			soundPoolMap.put(R.raw.kuaimen,
					soundPool.load(sContext, R.raw.kuaimen, 2));
			soundPoolMap.put(R.raw.open_note,
					soundPool.load(sContext, R.raw.open_note, 2));
			soundPoolMap.put(R.raw.bianbian,
					soundPool.load(sContext, R.raw.bianbian, 2));
			break;
		case SYSHELP_ACTIVITY:
			soundPoolMap.put(2, soundPool.load(sContext, R.raw.record_zhouj, 1));
			soundPoolMap.put(3, soundPool.load(sContext, R.raw.record_zhuh, 2));
			soundPoolMap.put(5,
					soundPool.load(sContext, R.raw.record_xiongcf, 2));
			break;
		case IM_MSG_REMAIND:
			soundPoolMap.put(R.raw.aliwx_sent,
					soundPool.load(sContext, R.raw.aliwx_sent, 2));
			break;
		default:
			break;
		}
	}

	public void close() {
		if (soundPoolMap != null) {
			soundPoolMap.clear();
			soundPoolMap = null;
		}
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}

		if (sContext != null) {
			sContext = null;
		}
	}

	public void play(int sound, int loop) {
		// The preference is read on every call, so switching sound effects off takes effect at
		// once.
		boolean isPlaySound = mSettings.getBoolean("sount_effects", true);
		if ((soundPoolMap != null) && isPlaySound) {
			// sound Play
			int id = (Integer) soundPoolMap.get(sound);
			if (soundPool == null) {
				soundPool = new SoundPool(100, AudioManager.STREAM_MUSIC, 100);
			}
			// 左右声道音量相同，优先级2，播放速率1.0
			soundPool.play(id, streamVolume, streamVolume, 2, loop, 1);
		}
	}
}
