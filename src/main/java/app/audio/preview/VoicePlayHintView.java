/*
 * Controls a voice-play icon and a hint label found in an Activity layout, both tied to the shared
 * Audio player. On construction it shows both views, hides the hint at once if the user has paused
 * the voice before, and schedules message 5 to hide the hint after 5000 ms. play schedules
 * playback only when the player is already prepared; the VoiceHintHandler then calls
 * applyPlayState(true). Icon taps switch the play state and record in the application's settings
 * that the user has played or paused. release stops the player and cancels both pending messages.
 */
package app.audio.preview;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.utils.Audio;

public class VoicePlayHintView implements View.OnClickListener,Audio.OnMediaPreparedListener{
    public Activity activity;
    public ImageView icon;
    public TextView hintText;
    public Animation animation;
    /**
     * Field initializers run before the constructor body, so the handler already exists when
     * setupViews posts its first delayed message.
     */
    public  Handler handler=new VoiceHintHandler(this);
    public VoicePlayHintView(Activity mActivity){
        this.activity=mActivity;
        Audio.getInstance().setOnMediaPreparedListener(this);
        setupViews();
    }

    public TextView getHintText() {
        return hintText;
    }

    public final void setupViews(){
        icon=(ImageView) activity.findViewById(R.id.newread_play_voice);
        icon.setOnClickListener(this);
        hintText = (TextView) activity
                .findViewById(R.id.newread_play_voice_toast);
        icon.setVisibility(View.VISIBLE);
        hintText.setVisibility(View.VISIBLE);
        // The hint stays hidden once the user has paused the voice before
        if (HuabaApplication.mSettings.getBoolean("is_click_voice_pause",
                false)) {
            hintText.setVisibility(View.INVISIBLE);
        }

        animation = AnimationUtils.loadAnimation(activity,
                R.anim.voice_rotate);

        icon.setVisibility(View.VISIBLE);
        icon.setOnClickListener(this);
        // The hint is hidden 5000 ms after setup, whether or not it was shown.
        handler.sendEmptyMessageDelayed(5, 5000);
    }
    public void release(){
        Audio.getInstance().pause();
        Audio.getInstance().stop();
        Audio.getInstance().release();
        // Both message codes are cancelled before the handler is dropped, so no delayed start or
        // hide runs after release.
        handler.removeMessages(5);
        handler.removeMessages(6);
        activity=null;
        handler=null;
        animation=null;
    }

    public void showHintIfPlaying(){
        // If the player is not prepared yet, nothing is scheduled, and this class's onPrepared
        // does nothing, so no start follows on its own.
        if (Audio.getInstance().isPrepared()) {
            handler.sendEmptyMessageDelayed(6, 2000);
        }
    }

    /** Starts the voice (2000 ms later) once the player is prepared. */
    public void play() {
        showHintIfPlaying();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.newread_play_voice) {
            // The state is read before the switch: a playing voice is paused and any other state
            // is started, and updateHintState then reads the new state.
            applyPlayState(!Audio.getInstance().isPlaying());
            updateHintState();
        }
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onPrepared() {

    }

    public final void applyPlayState(boolean fg) {
        if (fg) {
            Audio.getInstance().start();
            icon.startAnimation(animation);
        } else {
            Audio.getInstance().pause();
            icon.clearAnimation();
        }
    }
    public final void updateHintState(){
        // After a pause, and only if the user has never started playback from the icon, the
        // open-voice hint is shown again with a fresh 5000 ms hide timer. Removing message 5 first
        // stops an older timer from hiding it early. The pause flag is then written once.
        if (!Audio.getInstance().isPlaying()) {
            if (!HuabaApplication.mSettings.getBoolean("is_click_voice_play",
                    false)) {
                hintText.setText(R.string.note_voice_open);
                hintText.setVisibility(View.VISIBLE);
                handler.removeMessages(5);
                handler.sendEmptyMessageDelayed(5, 5000);
            }
            if (!HuabaApplication.mSettings.getBoolean(
                    "is_click_voice_pause", false)) {
                HuabaApplication.mSettings
                        .edit()
                        .putBoolean("is_click_voice_pause", true)
                        .commit();
            }
        }
        // After a start, the play flag is written once, and from then on later pauses no longer
        // bring the hint back.
        if (Audio.getInstance().isPlaying()) {
            if (!HuabaApplication.mSettings.getBoolean("is_click_voice_play",
                    false)) {
                HuabaApplication.mSettings
                        .edit()
                        .putBoolean("is_click_voice_play", true)
                        .commit();
            }
        }
    }
}
