/*
 * A fixed square popup, 130 dp on each side, that shows an AudioRecordTimerView for audio
 * recording. The view is looked up when the base class inflates the layout, and reset and setTimer
 * forward straight to it. The popup neither takes focus nor closes on outside touches.
 */
package com.lanberix.huabar.new_version.view.pops;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import app.util.UiUtils;
import app.util2.ViewUtil;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.view.AudioRecordTimerView;

/**
 * 音频录制弹窗
 */
public class AudioRecordingPopupWindow extends BasePopupWindow {

    public AudioRecordTimerView mTimerView;

    /**
     * Runs after the base init, which made the window focusable and outside-touchable. These calls
     * turn both off, so the underlying screen keeps receiving input.
     */
    public AudioRecordingPopupWindow(@NonNull Context context) {
        super(context);
        setFocusable(false);
        setOutsideTouchable(false);
    }

    @Override
    public int getContentLayout() {
        return R.layout.layout_pop_window_audio_recording;
    }

    @Override
    public int getPopWidth() {
        // Reuses the height so the popup is always square.
        return getPopHeight();
    }

    @Override
    public int getPopHeight() {
        return UiUtils.dpToPx(130);
    }

    @Override
    public void initView(View contentView) {
        // Called from the BasePopupWindow constructor, so mTimerView is set before reset or
        // setTimer can be called. The field must therefore keep no initializer, because one would
        // overwrite this value after initView returns.
        mTimerView = ViewUtil.findView(R.id.view_audio_recording, contentView);
    }

    public void reset() {
        mTimerView.reset();
    }

    public void setTimer(int timer) {
        mTimerView.setTimer(timer);
    }

}
