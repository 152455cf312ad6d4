/*
 * Drives the draft playback screen: startPlayback swaps the writing layout for the player layout
 * and asks RenderLib to play a path, and the engine reports back through handlePlayEvent, which
 * turns events into PlaybackHandler messages that update playState, the buttons and the seek bar.
 * Taps on play do not set playState themselves; it changes when the engine's events come back
 * through the handler.
 */
package app.draft.preview;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.MySeekbar;
import com.lanberix.openglnew.NewOpenglWriter;
import com.lanberix.openglnew.RenderLib;

//应用中的播放处理类
public class PreviewPlayer implements View.OnClickListener {
    //其中播放和重放为复用按钮
    public Handler handler;
    /**
     * Playback speed multiplier; stays in the set 1, 2, 4, 8 because it starts at 1 and the speed
     * button only doubles it or wraps from 8 back to 1.
     */
    public int speed;
    public Activity activity;
    public RelativeLayout writeRoot;
    public RelativeLayout playRoot;
    public ImageView backIcon;
    public TextView playButton;//播放
    public TextView speedText;//加快
    public MySeekbar seekbar;
    public String playPath;//播放路径
    /**
     * 1 playing, 2 paused, 3 finished, per the handler's cases; togglePlayback reads it to pick
     * the engine call.
     */
    public int playState;

    public PreviewPlayer(Activity activity) {
        this.speed = 1;
        // The default Handler constructor binds to the Looper of the thread running this
        // constructor, so view updates from engine events run there; it throws if that thread has
        // no Looper.
        this.handler = new PlaybackHandler(this);
        this.activity = activity;
        initViews();
    }

    public final void initViews() {
        writeRoot = (RelativeLayout) activity.findViewById(R.id.write_root);
        playRoot = (RelativeLayout) activity.findViewById(R.id.play_root);
        backIcon = (ImageView) activity.findViewById(R.id.back_icon_play);
        playButton = (TextView) activity.findViewById(R.id.preview_play);
        speedText = (TextView) activity.findViewById(R.id.preview_speed);
        seekbar = (MySeekbar) activity.findViewById(R.id.preview_seekbar);

        backIcon.setOnClickListener(this);
        playButton.setOnClickListener(this);
        speedText.setOnClickListener(this);
    }

    public void startPlayback(String playPath) {
        this.playPath = playPath;
        // Set directly here since no engine event has arrived yet; speed also returns to 1 so a
        // previous fast-forward does not carry over.
        playState = 1;
        speed = 1;
        playRoot.setVisibility(View.VISIBLE);
        writeRoot.setVisibility(View.INVISIBLE);
        showPauseUi();
        RenderLib.play(this.playPath);
    }

    //处理渲染库回调的播放事件
    public void handlePlayEvent(String event, float percent){
        if (AppHelper.isEmpty(event)) return;
        if (event.equals("play_percent")) {
            Message msg = Message.obtain();
            msg.what = 5;
            // Scales the fraction to seek bar steps out of 460, e.g. a percent of 0.25 gives
            // Math.round(115.0) = 115; the seek bar itself is updated on the handler thread.
            msg.obj = Math.round(percent * 460.0F);
            handler.sendMessage(msg);
        } else if (event.equals("play_stroke_num")) {

        } else if (event.equals("play_loadover")) {
            // Once the engine reports the track loaded, push the current speed so playback starts
            // at the chosen multiplier.
            RenderLib.setPlaySpeed(speed);
        } else if (event.equals("play_pause")) {
            handler.sendEmptyMessage(2);
        } else if (event.equals("play_over")) {
            handler.sendEmptyMessage(3);
        } else if (event.equals("play_goon")||event.equals("hb_replay")) {
            handler.sendEmptyMessage(1);
        } else if (event.equals("play_exit")) {

        }
    }

    //按钮点击处理
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_icon_play:
                exitPreview();
                // The hosting activity must be a NewOpenglWriter, else this cast throws
                // ClassCastException.
                NewOpenglWriter newOpenglWriter = (NewOpenglWriter) activity;
                newOpenglWriter.startLoadDraft();
                break;
            case R.id.preview_play:
                togglePlayback();
                break;
            case R.id.preview_speed:
                // Cycles 1, 2, 4, 8, then 1; with speed 4 a tap gives 8 and the label shows the
                // fast-forward text plus "X8".
                if (speed == 8) {
                    speed = 1;
                } else {
                    speed *= 2;
                }
                if (speed == 1) {
                    speedText.setText(activity.getResources().getString(R.string.note_ff_str));
                } else {
                    speedText.setText(activity.getResources().getString(R.string.note_ff_str) + "X" + speed);
                }
                RenderLib.setPlaySpeed(speed);
                break;
            default:
                break;
        }
    }

    public final void togglePlayback(){
        // Only sends the request; playState and the button icons change when the engine answers
        // with play_pause, play_goon, hb_replay or play_over. Any other state, such as 0 before
        // startPlayback, does nothing.
        switch (playState) {
            case 1:
                RenderLib.pause();
                break;

            case 2:
                Log.d("setPreview", "playgoon");
                RenderLib.playgoon();
                break;

            case 3:
                RenderLib.replay();
                break;
        }
    }

    public void exitPreview() {
        // Stops the engine before swapping layouts back; playState and speed are left as they are
        // until startPlayback resets them.
        RenderLib.stop();
        playRoot.setVisibility(View.INVISIBLE);
        writeRoot.setVisibility(View.VISIBLE);
    }

    public boolean isPreviewing() {
        return isPlayVisible();
    }

    /**
     * An engine event that restarts the playback ("hb_replay"), handled like any play event.
     */
    public void startReplay(String event, float percent) {
        handlePlayEvent(event, percent);
    }

    public boolean isPlayVisible() {
        // isShown is true only when playRoot and all its ancestors are visible and it is attached
        // to a window, so a hidden parent also counts as not previewing.
        if (playRoot.isShown()) {
            return true;
        }
        return false;
    }

    public final void showPlayUi(){
        playButton.setCompoundDrawablesWithIntrinsicBounds(null, activity.getResources().getDrawable(R.drawable.icon_play), null, null);
        playButton.setText(R.string.play);

        speedText.setCompoundDrawablesWithIntrinsicBounds(null, activity.getResources().getDrawable(R.drawable.icon_gofor), null, null);
        if (speed == 1) {
            speedText.setText(activity.getResources().getString(R.string.note_ff_str));
        } else {
            speedText.setText(activity.getResources().getString(R.string.note_ff_str) + "X" + speed);
        }
    }

    public final void showPauseUi(){
        playButton.setCompoundDrawablesWithIntrinsicBounds(null, activity.getResources().getDrawable(R.drawable.icon_pause), null, null);
        playButton.setText(R.string.pause);

        speedText.setCompoundDrawablesWithIntrinsicBounds(null, activity.getResources().getDrawable(R.drawable.icon_gofor), null, null);
        if (speed == 1) {
            speedText.setText(activity.getResources().getString(R.string.note_ff_str));
        } else {
            speedText.setText(activity.getResources().getString(R.string.note_ff_str) + "X" + speed);
        }
    }

    public final void resetPlayer(){
        playButton.setCompoundDrawablesWithIntrinsicBounds(null, activity.getResources().getDrawable(R.drawable.icon_play), null, null);
        playButton.setText(R.string.play);
        speedText.setCompoundDrawablesWithIntrinsicBounds(null, activity.getResources().getDrawable(R.drawable.icon_gofor), null, null);

        // Finishing resets speed to 1 in both this object and the engine, and the label loses its
        // multiplier.
        speed = 1;
        RenderLib.setPlaySpeed(speed);
        speedText.setText(activity.getResources().getString(R.string.note_ff_str));
    }
}
