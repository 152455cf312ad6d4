/*
 * Drives a music-preview control made of a loading spinner and a tappable icon, both tied to the
 * shared Audio player. play(url) asks the player to prepare the URL. When the player reports it is
 * ready through onPrepared, the spinner is hidden and message 6 is posted to an
 * AudioToggleHandler, which calls togglePlayback on the handler's thread. Both togglePlayback and
 * icon taps switch between starting playback with a spinning icon and pausing it with the
 * animation cleared. release should be the last call, because it clears the handler and animation
 * that the other methods use.
 */
package app.audio.preview;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.utils.Audio;

import java.io.IOException;

public class AudioPreviewView implements Audio.OnMediaPreparedListener,View.OnClickListener{
    public  Context context;
    public  View view;
    public final ProgressBar progressBar;
    public final ImageView previewIcon  ;
    public  Animation rotateAnimation;
    /**
     * Built as part of construction, so it is bound to the Looper of the thread that creates this
     * view, and it keeps a reference back to this instance.
     */
    public Handler handler=new AudioToggleHandler(AudioPreviewView.this);

    public AudioPreviewView(Context context,View view){
        this.context=context;
        this.view=view;
        // The player reports preparation to this object from now on, before any view is looked up.
        Audio.getInstance().setOnMediaPreparedListener(this);
        progressBar = (ProgressBar) this.view.findViewById(R.id.pb_load_music);
        previewIcon = (ImageView) this.view.findViewById(R.id.iv_preview_music);
        previewIcon.setOnClickListener(this);
        rotateAnimation = AnimationUtils.loadAnimation(
                this.context, R.anim.voice_rotate);
    }


    @Override
    public void onCompleted() {

    }

    @Override
    public void onPrepared() {
        progressBar.setVisibility(View.GONE);
        // The toggle goes through the handler so it runs on the handler's Looper thread, whatever
        // thread reports preparation.
        handler.sendEmptyMessage(6);
    }
    public void play(String musicUrl){
        // When AppHelper.isBlank rejects the URL, both controls are hidden and nothing is
        // prepared.
        if (!AppHelper.isBlank(musicUrl)) {
            try {
                // A failed prepare is logged and hides both controls. Otherwise the spinner is
                // shown and stays until onPrepared hides it.
                Audio.getInstance().prepare(musicUrl, true);
            } catch (IOException e1) {
                e1.printStackTrace();
                progressBar.setVisibility(View.GONE);
                previewIcon.setVisibility(View.GONE);
                return;
            }
            progressBar.setVisibility(View.VISIBLE);
            previewIcon.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
            previewIcon.setVisibility(View.GONE);
        }
    }
    public void release(){
        Audio.getInstance().pause();
        Audio.getInstance().stop();
        Audio.getInstance().release();
        // Pending toggle messages are removed before the handler reference is cleared, so a
        // preparation that finished earlier cannot restart playback after release.
        handler.removeMessages(6);
        handler=null;
        rotateAnimation=null;
    }

    public void togglePlayback(){
        // The branch follows the player's live state rather than a stored flag: a playing track is
        // paused, and any other state calls start.
        if (Audio.getInstance().isPlaying()) {
            Audio.getInstance().pause();
            previewIcon.clearAnimation();
        } else {
            Audio.getInstance().start();
            previewIcon.startAnimation(rotateAnimation);
        }
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_preview_music) {
            togglePlayback();
        }
    }
}
