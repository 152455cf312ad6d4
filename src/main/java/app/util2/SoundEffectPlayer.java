/*
 * Preloads the app's white and black sound effects into a caller-supplied SoundPool and plays them
 * by raw resource id. The constructor loads all thirteen clips and records the SoundPool id
 * returned for each. playSound looks that id up by resource and respects the sount_effects
 * preference, which defaults to on.
 */
package app.util2;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.preference.PreferenceManager;

import com.lanberix.huabar.R;

import java.util.HashMap;

public class SoundEffectPlayer {
    public Context context;
    public SharedPreferences prefs;
    public SoundPool soundPool;
    public float volume;
    /**
     * Maps each raw resource id to the sound id that SoundPool.load returned; the map stays empty
     * when no pool was given.
     */
    public HashMap soundIds;

    public SoundEffectPlayer(Context context, SoundPool soundPool, float volume) {
        this.context = context;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        this.soundPool = soundPool;
        this.volume = volume;
        this.soundIds = new HashMap();
        this.loadSounds();
    }

    /**
     * Each load uses priority 2. SoundPool loads asynchronously, so a sound played before its load
     * completes may not be heard.
     */
    public final void loadSounds() {
        if (this.soundPool == null) {
            return;
        }
        this.soundIds.put(R.raw.white1, this.soundPool.load(this.context, R.raw.white1, 2));
        this.soundIds.put(R.raw.white2, this.soundPool.load(this.context, R.raw.white2, 2));
        this.soundIds.put(R.raw.white3, this.soundPool.load(this.context, R.raw.white3, 2));
        this.soundIds.put(R.raw.white4, this.soundPool.load(this.context, R.raw.white4, 2));
        this.soundIds.put(R.raw.white5, this.soundPool.load(this.context, R.raw.white5, 2));
        this.soundIds.put(R.raw.white6, this.soundPool.load(this.context, R.raw.white6, 2));
        this.soundIds.put(R.raw.white7, this.soundPool.load(this.context, R.raw.white7, 2));
        this.soundIds.put(R.raw.white8, this.soundPool.load(this.context, R.raw.white8, 2));
        this.soundIds.put(R.raw.black1, this.soundPool.load(this.context, R.raw.black1, 2));
        this.soundIds.put(R.raw.black2, this.soundPool.load(this.context, R.raw.black2, 2));
        this.soundIds.put(R.raw.black3, this.soundPool.load(this.context, R.raw.black3, 2));
        this.soundIds.put(R.raw.black4, this.soundPool.load(this.context, R.raw.black4, 2));
        this.soundIds.put(R.raw.black5, this.soundPool.load(this.context, R.raw.black5, 2));
    }

    public void playSound(int tag, int loop) {
        boolean enabled = this.prefs.getBoolean("sount_effects", true);
        if (this.soundIds != null && enabled) {
            // tag must be one of the R.raw ids loaded above. Any other value, or any value when no
            // pool was given, gets null from the map, and unboxing that null throws
            // NullPointerException.
            int soundId = (Integer) this.soundIds.get(tag);
            float vol = this.volume;
            // Both channels use the same volume, with priority 1 and rate 1.0 for normal speed.
            // loop follows SoundPool rules: 0 plays once and -1 repeats forever.
            this.soundPool.play(soundId, vol, vol, 1, loop, 1.0f);
        }
    }
}
