/*
 * Extends the note submission screen with a sound attachment: either audio recorded by holding the
 * record-and-play button, or local music chosen elsewhere and delivered over the event bus. All
 * recording and playback state lives in mController from the parent class. This class turns
 * touches and clicks into controller calls and mirrors the controller's state into the music bar,
 * the duration label and the button through onStatusChanged. Recording starts on a press while the
 * controller is idle and permissions are granted, and stops on the next finger lift anywhere on
 * the screen.
 */
package com.lanberix.huabar.new_version._3d.activities;

import android.Manifest;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import app.apply.EventBusHelper;
import app.util.ItemCollector;
import app.util.UiUtils;
import app.permission.PermissionHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.greenrobot.eventbus.EventMusicSelectedCallback;
import com.lanberix.huabar.new_version._3d.utils.OnStatusChangedCallback;
import com.lanberix.huabar.new_version._3d.utils.RecordAndPlayButton;
import com.lanberix.huabar.new_version.model._3d.Music;
import com.lanberix.huabar.new_version.view.dialog.ConfirmDialogV1;
import com.lanberix.huabar.new_version.view.pops.AudioRecordingPopupWindow;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NoteSubmitActivity_2D extends NoteSubmitActivity implements OnStatusChangedCallback {
    public TextView mTvMusicName;
    public TextView mTvMusicSuffix;
    public TextView mTvRecordDuration;
    public RecordAndPlayButton mFunctionButton;
    public View mMusicItemRoot;
    /**
     * Time of the last press on the button while the controller was not idle. It is compared on
     * release to tell a short tap from a hold.
     */
    public long mDownTime;

    /**
     * Created lazily on the first recording and then reused, since the controller is handed it
     * only once.
     */
    public AudioRecordingPopupWindow mAudioPopup;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every finger lift, wherever it lands, closes the recording popup. If recording, it also
        // stops recording and consumes the event, so the views below never see that release. The
        // recorded duration then replaces the music item unless the current sound is music.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            dismissAudioPop();
            if (mController.isRecording()) {
                mController.stopRecording();
                if (mController.hasRecording() && !mController.isMusic()) {
                    mMusicItemRoot.setVisibility(View.GONE);
                    mTvRecordDuration.setText(mController.formatDuration());
                }
                return true;
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void initData() {
        super.initData();
        // Subscribes this activity to controller status changes, which drive onStatusChanged.
        mController.setStatusCallback(this);
    }

    @Override
    public void initView() {
        super.initView();
        // Both stubs must be inflated before the lookups below, because the music bar and extras
        // views exist only after inflation.
        ViewStub viewStub = findView(R.id.stub_music_bar_2d);
        setStubInflater(viewStub);
        viewStub.inflate();

        viewStub = findView(R.id.stub_extras_2d);
        setStubInflater(viewStub);
        viewStub.inflate();

        findView(R.id.root_clear_music).setOnClickListener(this);
        findView(R.id.root_local_music).setOnClickListener(this);
        mMusicItemRoot = findView(R.id.root_music_item);
        mTvMusicName = findView(R.id.tv_music_name);
        mTvMusicSuffix = findView(R.id.tv_music_suffix);
        mFunctionButton = findView(R.id.record_and_play_button);
        mFunctionButton.setOnTouchListener(this);
        mFunctionButton.setOnClickListener(this);
        mTvRecordDuration = findView(R.id.tv_record_duration);
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        EventBusHelper.unregister(this);
    }

    @Override
    public void onClick(View v) {
        // The parent handles its own ids first. The cases below cover only views from the two
        // inflated stubs.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.root_clear_music:
                // Clearing resets the controller only when it holds a sound. Otherwise a toast
                // says there is nothing to delete.
                mController.setStatus(1);
                if (mController.hasRecording()) {
                    mController.reset();
                    mMusicItemRoot.setVisibility(View.GONE);
                } else
                    UiUtils.showShortToastRes(R.string.no_deletable_sound);
                break;
            case R.id.root_local_music:
                // Choosing local music would replace an existing voice recording, so playback is
                // stopped and a confirm dialog asks first. With no recording, or with music
                // already set, onRightBtnClicked is called directly without the dialog.
                if (mController.hasRecording() && !mController.isMusic()) {
                    mController.stopPlayback();
                    mController.setStatus(3);
                    ConfirmDialogV1 confirmDialog = new ConfirmDialogV1(this);
                    confirmDialog.setOnDialogOperateListener(this);
                    confirmDialog.show();
                } else
                    onRightBtnClicked(null);
                break;
            case R.id.record_and_play_button:
                // The button toggles playback only once something is recorded or playing. A tap on
                // an empty controller does nothing here.
                if (!mController.isRecorded() && !mController.isPlaying())
                    break;
                if (mController.hasRecording()) {
                    if (mController.isPlaying()) {
                        mController.stopPlayback();
                        mController.setStatus(3);
                    } else {
                        mController.startPlayback();
                    }
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onActivityDestroy, so onMusicSelected stops receiving
        // events once the screen is gone.
        EventBusHelper.register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicSelected(EventMusicSelectedCallback musicSelected) {
        Music selected = musicSelected.getSelected();
        // Any earlier recording or music is discarded before the new selection is set. Only a
        // selection whose isMusic is true is shown in the bar and played at once.
        mController.reset();
        mController.setMusic(selected);
        if (selected.isMusic()) {
            mMusicItemRoot.setVisibility(View.VISIBLE);
            mTvMusicName.setText(selected.getTitle());
            mTvMusicSuffix.setText(selected.getType());
            mController.startPlayback();
        } else
            mController.setStatus(3);
    }

    @Override
    public void onPermissionsFailed() {
        UiUtils.showShortToastRes(R.string.operation_denied_lack_of_authority);
    }

    @Override
    public void onPermissionsSucceed() {
        showAudioPop();
    }

    @Override
    public void onStatusChanged(int statusCode, int typeCode) {
        // The duration label is refreshed on each status change while a sound exists, and the
        // button's look follows typeCode.
        if (mController.hasRecording())
            mTvRecordDuration.setText(mController.formatDuration());
        mFunctionButton.setStatus(typeCode);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        super.onTouch(v, event);
        // Only the record-and-play button is handled. Because recordAudioTouch returns true and
        // consumes the gesture, the button's clicks come only from the short-press check there.
        if (v.getId() != R.id.record_and_play_button)
            return false;
        return recordAudioTouch(v, event);
    }

    private void dismissAudioPop() {
        if (mAudioPopup != null && mAudioPopup.isShowing())
            mAudioPopup.dismiss();
    }

    private boolean recordAudioTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // When idle, a press starts recording. If no permission request is needed the
                // popup opens at once; otherwise onPermissionsSucceed or onPermissionsFailed
                // follows from the request. When not idle, the press time is stored for the tap
                // check.
                if (mController.isIdle()) {
                    PermissionHelper permissionHelper = PermissionHelper.newInstance();
                    ItemCollector<String> collector = new ItemCollector<>();
                    collector.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    collector.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    collector.add(Manifest.permission.RECORD_AUDIO);
                    if (!permissionHelper.requestPermissionsIfNeeded(this, collector.getItems(), this))
                        showAudioPop();

                } else
                    mDownTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                dismissAudioPop();
                if (mController.isRecording()) {// 表示正在录音
                    mController.stopRecording();// 停止录音
                    if (mController.hasRecording() && !mController.isMusic()) {// 录音文件存在并且上一状态不是本地音乐
                        mMusicItemRoot.setVisibility(View.GONE);
                        // 需要隐藏之前的视图,并且显示录音时间
                        mTvRecordDuration.setText(mController.formatDuration());
                    }
                } else {
                    // A release within 150 ms of the stored press counts as a tap: down at 1000 ms
                    // and up at 1120 ms gives 120 ms, so onClick runs.
                    if (System.currentTimeMillis() - mDownTime < 150) // 短按
                        onClick(v);
                }
                break;
        }
        return true;
    }

    private void showAudioPop() {
        if (mAudioPopup == null) {
            mAudioPopup = new AudioRecordingPopupWindow(this);
            mController.setRecordingPopup(mAudioPopup);
        }
        // Recording starts before the popup is shown. The popup is centred and lifted by 100 dp
        // through the negative y offset.
        mController.startRecording();
        mAudioPopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, -UiUtils.dpToPx(100));
    }
}
