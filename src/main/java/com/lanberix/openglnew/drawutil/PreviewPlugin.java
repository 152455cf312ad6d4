/*
 * Drives the playback preview of a saved draft. It swaps the writing layout for the playback
 * layout, starts native playback, and keeps the play button, speed label and seek bar in step with
 * playback. Clicks only send requests to RenderLib. The native side reports back through
 * setPlayEvent, which posts messages to playHandler, and only that handler changes playState and
 * the play-button appearance. The speed field cycles through 1, 2, 4 and 8 and is resent when
 * loading finishes and reset when playback ends.
 */
package com.lanberix.openglnew.drawutil;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.MySeekbar;
import com.lanberix.huabar.utils.PGUtil;
import com.lanberix.openglnew.NewOpenglWriter;
import com.lanberix.openglnew.RenderLib;

public class PreviewPlugin implements View.OnClickListener {
    private Activity mActivity;
    private RelativeLayout write_root, play_root;
    private TextView preview_play, preview_speed;
    private MySeekbar preview_seekbar;
    private ImageView back_icon_play;
    private String draftPath;
    //1:正在播放  2:暂停  3:播放（重播）  结束
    private int playState;
    /**
     * Playback multiplier shown on the speed button and passed to RenderLib.setPlaySpeed; the
     * click handler keeps it at 1, 2, 4 or 8.
     */
    private int speed = 1;
    public static final int PLAY_STATE_PLAYING = 1;//正在播放
    public static final int PLAY_STATE_PAUSE = 2;//暂停
    public static final int PLAY_STATE_END = 3;//播放结束
    public static final int PLAY_STATE_ERROR = 4;//播放错误

    public static final int PLAY_STATE_PERCENT = 5;//播放进度
    public PreviewPlugin(Activity activity) {
        this.mActivity = activity;
        initView();

    }

    private void initView() {
        write_root = (RelativeLayout) mActivity.findViewById(R.id.write_root);
        play_root = (RelativeLayout) mActivity.findViewById(R.id.play_root);
        back_icon_play = (ImageView) mActivity.findViewById(R.id.back_icon_play);//返回按钮
        preview_play = (TextView) mActivity.findViewById(R.id.preview_play);//播放、重播按钮
        preview_speed = (TextView) mActivity.findViewById(R.id.preview_speed);//快进按钮
        preview_seekbar = (MySeekbar) mActivity.findViewById(R.id.preview_seekbar);
        back_icon_play.setOnClickListener(this);
        preview_play.setOnClickListener(this);
        preview_speed.setOnClickListener(this);
    }

    /**
     * @param sPath 要播放的草稿路径
     */

    public void startPlay(String sPath) {
        draftPath = sPath;
        // State and speed are reset before playback starts, so the button shows pause and the
        // speed label shows no multiplier.
        playState = PLAY_STATE_PLAYING;
        speed = 1;

        play_root.setVisibility(View.VISIBLE);
        write_root.setVisibility(View.INVISIBLE);
        setPreview_pause();
        RenderLib.play(draftPath);

    }

    public void stopPlay() {
        RenderLib.stop();
        play_root.setVisibility(View.INVISIBLE);
        write_root.setVisibility(View.VISIBLE);
    }

    public boolean isPlayMode() {
        // isShown is true only when play_root and all its ancestors are visible, so a hidden
        // parent also reports not in play mode.
        if (play_root.isShown()) {
            return true;
        }
        return false;
    }

    private void setPreview() {
        // This only asks the renderer to change state; the icon and playState change later, when
        // the matching event comes back through setPlayEvent. Any other state, such as ERROR, does
        // nothing.
        switch (playState) {
            case PLAY_STATE_PLAYING:
                RenderLib.pause();
                break;
            case PLAY_STATE_PAUSE:
                Log.d("setPreview","playgoon");
                RenderLib.playgoon();
                break;
            case PLAY_STATE_END:
                RenderLib.replay();
                break;
        }
    }

    private void setPreview_play() {

        preview_play.setCompoundDrawablesWithIntrinsicBounds(null, mActivity.getResources().getDrawable(R.drawable.icon_play), null, null);
        preview_play.setText(R.string.play);
        preview_speed.setCompoundDrawablesWithIntrinsicBounds(null, mActivity.getResources().getDrawable(R.drawable.icon_gofor), null, null);
        if (speed == 1) {
            preview_speed.setText(mActivity.getResources().getString(R.string.note_ff_str));
        } else {
            preview_speed.setText(mActivity.getResources().getString(R.string.note_ff_str) + "X" + speed);
        }
    }

    private void setPreview_pause() {
        preview_play.setCompoundDrawablesWithIntrinsicBounds(null, mActivity.getResources().getDrawable(R.drawable.icon_pause), null, null);
        preview_play.setText(R.string.pause);
        preview_speed.setCompoundDrawablesWithIntrinsicBounds(null, mActivity.getResources().getDrawable(R.drawable.icon_gofor), null, null);
        if (speed == 1) {
            preview_speed.setText(mActivity.getResources().getString(R.string.note_ff_str));
        } else {
            preview_speed.setText(mActivity.getResources().getString(R.string.note_ff_str) + "X" + speed);
        }
    }

    private void setPreview_rePlay() {
        preview_play.setCompoundDrawablesWithIntrinsicBounds(null, mActivity.getResources().getDrawable(R.drawable.icon_play), null, null);
        preview_play.setText(R.string.play);
        preview_speed.setCompoundDrawablesWithIntrinsicBounds(null, mActivity.getResources().getDrawable(R.drawable.icon_gofor), null, null);
        // Ending playback resets the multiplier to 1 and tells the renderer, so a replay starts at
        // normal speed.
        speed = 1;
        RenderLib.setPlaySpeed(speed);
        preview_speed.setText(mActivity.getResources().getString(R.string.note_ff_str));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_icon_play://返回
                this.stopPlay();
                ((NewOpenglWriter) mActivity).startLoadDraft();
                break;
            case R.id.preview_play://暂停播放
                setPreview();
                break;
            case R.id.preview_speed://变速:1~8X
                // Doubles the speed and wraps after 8, giving the cycle 1→2→4→8→1; at 8 the
                // doubled value 16 is discarded.
                int time = speed * 2;
                if (speed == 8) {
                    speed = 1;
                } else {
                    speed = time;
                }
                if (speed ==1){
                    preview_speed.setText(mActivity.getResources().getString(R.string.note_ff_str));
                }else {
                    preview_speed.setText(mActivity.getResources().getString(R.string.note_ff_str)+"X"+speed);
                }
                RenderLib.setPlaySpeed(speed);
                break;

        }

    }


    private void setSpeed() {
        float seepd;
        switch (speed) {
            case 1:
                seepd = 2.0f;
                break;
            case 2:
                seepd = 10.0f;
                break;
            case 4:
                seepd = 30f;
                break;
            case 8:
                seepd = 90f;
                break;
            default:
                seepd = 1.0f;
                break;
        }
        RenderLib.setPlaySpeed(seepd);

    }
    /**
     * The no-argument Handler constructor binds to the looper of the thread that built this
     * plugin, so view updates run on that thread whichever thread calls setPlayEvent.
     */
    Handler playHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case PLAY_STATE_PLAYING:
                    playState = PLAY_STATE_PLAYING;
                    setPreview_pause();
                    break;
                case PLAY_STATE_PAUSE:
                    playState = PLAY_STATE_PAUSE;
                    setPreview_play();
                    break;
                case PLAY_STATE_END:
                    playState = PLAY_STATE_END;
                    setPreview_rePlay();

                    break;

                case PLAY_STATE_PERCENT:

                    // msg.obj is the boxed int built in setPlayEvent.
                    preview_seekbar.setProgress((Integer) msg.obj);

                    break;


                default:
                    break;
            }
        }

    };
    private void onDestroy() {

    }
    public void setPlayEvent(String event, float f) {
        // Events that PGUtil.isStringNull rejects are ignored.
        if(PGUtil.isStringNull(event)){
            return;
        }
        if (event.equals("play_percent")) {//进度
            Message msg = Message.obtain();
            msg.what = PLAY_STATE_PERCENT;
            // The fraction is scaled by 460 and rounded, so 0.5 gives 230, which becomes the
            // seek-bar progress.
            msg.obj = Math.round(f * 460);
            playHandler.sendMessage(msg);
        } else if (event.equals("play_stroke_num")) {//播放第几笔
        } else if (event.equals("play_loadover")) {//加载结束
            // Once the draft has loaded, the current multiplier is applied again, so a speed
            // chosen earlier takes effect.
            RenderLib.setPlaySpeed(speed);
        } else if (event.equals("play_pause")) {//暂停
            playHandler.sendEmptyMessage(PLAY_STATE_PAUSE);
        } else if (event.equals("play_over")) {//播放结束
            playHandler.sendEmptyMessage(PLAY_STATE_END);
        } else if (event.equals("play_goon")) {//继续播放
            playHandler.sendEmptyMessage(PLAY_STATE_PLAYING);
        } else if (event.equals("hb_replay")) {//重新开始播放
            // A replay is shown exactly like resumed playback.
            playHandler.sendEmptyMessage(PLAY_STATE_PLAYING);
        } else if (event.equals("play_exit")) {//退出

        }

    }
}
