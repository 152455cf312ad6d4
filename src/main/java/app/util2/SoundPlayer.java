/*
 * Preloads a fixed set of raw sounds into a SoundPool, chosen by soundType, and plays them by key
 * when the "sount_effects" preference is on (default true). The constructor builds the pool,
 * samples the music volume and loads the sounds, in that order. release() drops the map, pool and
 * context, after which playSound does nothing.
 */
package app.util2;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.preference.PreferenceManager;

import com.lanberix.huabar.R;

import java.util.HashMap;

public class SoundPlayer {
    public SoundPool soundPool;
    public AudioManager am;
    public HashMap<Integer, Integer> soundMap;
    public SharedPreferences preferences;
    public float volunm;
    public int soundType;
    public Context context;

    public SoundPlayer(Context context, int soundType) {
        this.context = context;
        this.soundType = soundType;
        preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        initSoundPool();

    }

    public void release() {
        if (soundMap != null) {
            soundMap.clear();
            soundMap = null;
        }
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        if (null != context) {
            context = null;
        }
    }

    public final void initSoundPool() {
        // AudioAttributes and SoundPool.Builder exist from Lollipop; older devices use the legacy
        // constructor with the music stream.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                    .build();
            soundPool = new SoundPool.Builder().setAudioAttributes(audioAttributes).setMaxStreams(100).build();
        } else {
            soundPool = new SoundPool(100, AudioManager.STREAM_MUSIC, 10);
        }
        soundMap = new HashMap<>();
        am = (AudioManager)context.getSystemService(context.AUDIO_SERVICE);
        // Captured once as a fraction, e.g. 6 of 15 gives 0.4; later volume changes are not picked
        // up.
        volunm = am.getStreamVolume(AudioManager.STREAM_MUSIC) * 1.0f / am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        loadSounds();
    }

    public final void loadSounds() {
        // Types 1, 2 and 4 key sounds by resource id, type 3 by the numbers 2, 3 and 5; any other
        // type loads nothing. load returns an id at once and decodes in the background.
        switch (soundType) {
            case 1:
                soundMap.put(R.raw.papa, soundPool.load(context, R.raw.papa, 2));
                soundMap.put(R.raw.flower, soundPool.load(context, R.raw.flower, 2));
                break;
            case 2:
                soundMap.put(R.raw.soundstart1, soundPool.load(context, R.raw.soundstart1, 1));
                soundMap.put(R.raw.papa, soundPool.load(context, R.raw.papa, 2));
                soundMap.put(R.raw.kuaimen, soundPool.load(context, R.raw.kuaimen, 2));
                soundMap.put(R.raw.open_note,soundPool.load(context, R.raw.open_note, 2));
                soundMap.put(R.raw.bianbian,soundPool.load(context,R.raw.bianbian,2));
                break;
            case 3:
                soundMap.put(2, soundPool.load(context, R.raw.record_zhouj, 1));
                soundMap.put(3, soundPool.load(context, R.raw.record_zhuh, 2));
                soundMap.put(5, soundPool.load(context, R.raw.record_xiongcf, 2));
                break;
            case 4:
                soundMap.put(R.raw.aliwx_sent, soundPool.load(context, R.raw.aliwx_sent, 2));
                break;
        }
    }

    public void playSound(int sound, int number) {
        boolean effect = preferences.getBoolean("sount_effects", true);
        if (soundMap != null && effect) {
            // sound must be a key loaded for this soundType; a missing key gives null, which
            // throws when unboxed for play.
            Integer id = soundMap.get(sound);
            if (soundPool == null) {
                soundPool = new SoundPool(100, AudioManager.STREAM_MUSIC, 100);
            }
            // number is the loop count (0 plays once, -1 loops forever), played at normal rate 1
            // and priority 2.
            soundPool.play(id, volunm, volunm, 2, number, 1);
        }

    }

}
