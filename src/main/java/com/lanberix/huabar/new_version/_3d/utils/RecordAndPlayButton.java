/*
 * Button that shows one of four child layouts by an int status: 1 normal, 2 recording, 3 with a
 * record, 4 playing. setStatus swaps the visible child and the background. In status 4 it also
 * starts a runnable that reposts itself and posts a progress event through EventBusHelper every
 * 250 ms. onProgress copies the given time into the progress bar. The child views are found in
 * onFinishInflate, so setStatus must not switch status before inflation.
 */
package com.lanberix.huabar.new_version._3d.utils;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import app.apply.EventBusHelper;
import app.util2.ViewUtil;

import com.lanberix.huabar.R;
import com.lanberix.huabar.greenrobot.eventbus.EventPlayProgress;

/**
 * FileName：RecordAndPlayButton.java
 * Description: 录音播放按钮
 */

public class RecordAndPlayButton extends FrameLayout implements Runnable,EventPlayProgress{
    // 1 normal, 2 recording, 3 with record, 4 playing
    public int mStatus = 1;
    public View mNormalRoot,mRecordingRoot,mPlayingRoot,mWithRecordRoot;
    public ProgressBar mPlayProgress;
    public EventPlayProgress mEvent;

    public RecordAndPlayButton(@NonNull Context context) {
        this(context,null);
    }

    public RecordAndPlayButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RecordAndPlayButton(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setStatus(int status) {
        // Setting the current status again is ignored, so setStatus(1) on a new button does
        // nothing and the views keep their inflated visibility.
        if (status == mStatus) return;
        mStatus = status;
        switchStatus(mStatus);
    }

    /**
     * A status outside 1–4 hides all four roots and leaves the background unchanged.
     */
    private void switchStatus(int _status){
        // Cancels any pending progress tick, so leaving status 4 ends the loop and re-entering it
        // never starts a second one.
        removeCallbacks(this);
        mNormalRoot.setVisibility(_status == 1 ? VISIBLE : GONE);
        mRecordingRoot.setVisibility(_status == 2 ? VISIBLE : GONE);
        mWithRecordRoot.setVisibility(_status == 3 ? VISIBLE : GONE);
        mPlayingRoot.setVisibility(_status == 4 ? VISIBLE : GONE);

        if (_status == 1 || _status == 2) {
            setBackgroundResource(R.drawable.shape_bg_eee_r18);
        }
        if (_status == 3) {
            setBackgroundResource(R.drawable.shape_btn_bg_29cc88_r18);
        }
        if (_status == 4) {
            setBackgroundResource(R.color.transparent);
            // Starts the run() loop, which keeps going until the next status switch removes it.
            post(this);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        mNormalRoot = ViewUtil.findView(R.id.root_status_normal, this);
        mRecordingRoot = ViewUtil.findView(R.id.root_status_recording, this);
        mWithRecordRoot = ViewUtil.findView(R.id.root_status_normal_with_record, this);
        mPlayingRoot = ViewUtil.findView(R.id.root_status_playing, this);

        mPlayProgress = (ProgressBar) ViewUtil.findView(R.id.progressbar, this);
    }

    @Override
    public void onProgress(int time) {
        mPlayProgress.setProgress(time);
    }

    @Override
    public void run() {
        // mEvent is public; if nothing was assigned, this button itself is the object passed to
        // postProgress.
        if (mEvent == null) mEvent = this;
        EventBusHelper.postProgress(mEvent);
        // Reposts itself every 250 ms; in this class only switchStatus removes it.
        postDelayed(this, 250L);
    }
}
