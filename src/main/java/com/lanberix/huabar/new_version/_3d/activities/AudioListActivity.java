/*
 * Lets the user record a voice clip by holding a button, play it back, clear it, or switch to a
 * music selection, and returns the controller's Music to the caller. Touch events on the record
 * button drive AudioRecordController: a press while idle checks permissions and opens the
 * recording popup, release stops recording, and a quick release while not idle is handled as a
 * click that toggles playback. The controller reports back through onStatusChanged, which
 * refreshes the duration label and button state. A music selection arrives as an
 * EventMusicSelectedCallback event and replaces any recording.
 */
package com.lanberix.huabar.new_version._3d.activities;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.apply.EventBusHelper;
import app.core.main.client.space.audio.AudioRecordController;
import app.threed.listener.AudioSelectCallback;
import app.permission.PermissionHelper;
import app.util.ItemCollector;
import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.greenrobot.eventbus.EventMusicSelectedCallback;
import com.lanberix.huabar.new_version._3d.utils.OnStatusChangedCallback;
import com.lanberix.huabar.new_version._3d.utils.RecordAndPlayButton;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.model._3d.Music;
import com.lanberix.huabar.new_version.utils.permissions.PermissionCallback;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.huabar.new_version.view.dialog.ConfirmDialogV1;
import com.lanberix.huabar.new_version.view.pops.AudioRecordingPopupWindow;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudioListActivity extends SubBaseActivity implements View.OnTouchListener, PermissionCallback, OnStatusChangedCallback, BaseDialog.OnDialogOperateListener {

    public RecordAndPlayButton mFunctionButton;
    public AudioRecordingPopupWindow mAudioPopup;
    public AudioRecordController mController;
    /**
     * Set on ACTION_DOWN only when the controller is not idle; ACTION_UP subtracts it from the
     * current time to detect a short tap.
     */
    public long mDownTime;
    public ImageView mImageClear;

    public View mMusicItemRoot;
    public TextView mTvMusicName;
    public TextView mTvMusicSuffix;
    public TextView mTvRecordDuration;

    /**
     * Does nothing when the popup was never created or is already hidden, so ACTION_UP and
     * onActivityDestroy can both call it without checks.
     */
    private void dismissAudioPop() {
        if (mAudioPopup != null && mAudioPopup.isShowing()) {
            mAudioPopup.dismiss();
        }
    }

    /**
     * onCreate calls this after initView, so the views that onStatusChanged writes to already
     * exist when the controller gets this activity as its status callback.
     */
    private void initData() {
        EventBusHelper.register(this);
        mController = new AudioRecordController();
        mController.setStatusCallback(this);
    }

    /**
     * The popup is created once and handed to the controller, then reused; recording starts before
     * it is shown, centred and lifted by 100 dp.
     */
    private void showAudioPop() {
        if (mAudioPopup == null) {
            mAudioPopup = new AudioRecordingPopupWindow(this);
            mController.setRecordingPopup(mAudioPopup);
        }
        mController.startRecording();
        mAudioPopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, -UiUtils.dpToPx(100));
    }

    @Override
    public void initView() {
        findView(R.id.iv_setmusic_cancle).setOnClickListener(this);
        findView(R.id.iv_setmusic_confirm).setOnClickListener(this);

        mImageClear = findView(R.id.iv_clear_music);
        findView(R.id.root_clear_music).setOnClickListener(this);

        mMusicItemRoot = findView(R.id.root_music_item);
        mMusicItemRoot.setOnClickListener(this);
        mTvMusicName = findView(R.id.tv_music_name);
        mTvMusicSuffix = findView(R.id.tv_music_suffix);

        mFunctionButton = findView(R.id.record_and_play_button);
        // onTouch returns true for every event, so the framework never delivers the click itself;
        // onTouch calls onClick directly on a short tap.
        mFunctionButton.setOnTouchListener(this);
        mFunctionButton.setOnClickListener(this);

        mTvRecordDuration = findView(R.id.tv_record_duration);

        findView(R.id.root_local_music).setOnClickListener(this);
    }

    @Override
    public void onActivityDestroy() {
        dismissAudioPop();
        mController.release();
        EventBusHelper.unregister(this);
    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onBackPressed() {
        // Back behaves like the cancel button and reports RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_setmusic_cancle:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.iv_setmusic_confirm:
                // Confirm is refused with a toast until the controller reports hasRecording().
                if (!mController.hasRecording()) {
                    UiUtils.showShortToastRes(R.string.please_record_audio_first);
                    return;
                }
                EventBusHelper.unregister(this); // 第一时间断开连接，防止自己接收到.
                EventBusHelper.post(new AudioSelectCallback(this));

                Intent intent = new Intent();
                // The caller reads the chosen audio from the "music" extra of a RESULT_OK result.
                intent.putExtra("music", mController.getMusic());
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.record_and_play_button:
                // Playback toggling applies only to an own recording (not music); pausing also
                // sets controller status 3, the same value used before the local-music dialog.
                if (!mController.isRecorded() && !mController.isPlaying()) return;
                if (mController.hasRecording() && !mController.isMusic()) {
                    if (mController.isPlaying()) {
                        mController.pausePlayback();
                        mController.setStatus(3);
                    } else {
                        mController.startPlayback();
                    }
                }
                break;
            case R.id.root_clear_music:
                // Status is set to 1 before the empty check, so it changes even when there is
                // nothing to delete.
                mController.setStatus(1);
                if (!mController.hasRecording()) {
                    UiUtils.showShortToastRes(R.string.no_deletable_sound);
                    return;
                }
                mController.reset();
                mMusicItemRoot.setVisibility(View.GONE);
                break;
            case R.id.root_local_music:
                // An own recording is paused and a confirm dialog is shown, whose right button
                // leads to onRightBtnClicked; with no recording, or with music, the music list
                // opens straight away.
                if (mController.hasRecording() && !mController.isMusic()) {
                    mController.pausePlayback();
                    mController.setStatus(3);
                    ConfirmDialogV1 dialog = new ConfirmDialogV1(this);
                    dialog.setOnDialogOperateListener(this);
                    dialog.show();
                } else {
                    onRightBtnClicked(null);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_list);
        needTransition = false;
        initView();
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicSelected(EventMusicSelectedCallback callback) {
        Music selected = callback.getSelected();
        mController.reset();
        mController.setMusic(selected);
        mController.startPlayback();

        mMusicItemRoot.setVisibility(View.VISIBLE);
        mTvMusicName.setText(selected.getTitle());
        mTvMusicSuffix.setText(selected.getType());
    }

    @Override
    public void onPermissionsSucceed() {

    }

    /**
     * showAudioPop runs only when requestPermissionsIfNeeded returns false, and
     * onPermissionsSucceed does nothing, so a grant does not itself start recording; the user must
     * press again.
     */
    @Override
    public void onPermissionsFailed() {
        UiUtils.showShortToastRes(R.string.operation_denied_lack_of_authority);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRightBtnClicked(Object dialog) {
        HIntent.create(this, LocalMusicActivity.class).start();
    }

    @Override
    public void onLeftBtnClicked() {

    }

    @Override
    public void onStatusChanged(int status, int statusWormFlag) {
        if (mController.hasRecording()) {
            mTvRecordDuration.setText(mController.formatDuration());
        }
        mFunctionButton.setStatus(statusWormFlag);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Only an idle controller can start a new recording; otherwise the press just
                // records its time for the tap check on release.
                if (!mController.isIdle()) {
                    mDownTime = System.currentTimeMillis();
                    return true;
                }

                PermissionHelper helper = PermissionHelper.newInstance();
                ItemCollector<String> items = new ItemCollector<>();
                items.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                items.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                items.add(Manifest.permission.RECORD_AUDIO);
                if (!helper.requestPermissionsIfNeeded(this, items.getItems(), this)) {
                    showAudioPop();
                }
                return true;
            case MotionEvent.ACTION_UP:
                dismissAudioPop();
                // Releasing after a recording stops it; for an own recording the music row is
                // hidden and the new duration is shown.
                if (mController.isRecording()) {
                    mController.stopRecording();
                    if (mController.hasRecording() && !mController.isMusic()) {
                        mMusicItemRoot.setVisibility(View.GONE);
                        mTvRecordDuration.setText(mController.formatDuration());
                    }
                } else {
                    // a short press counts as a click
                    long delta = System.currentTimeMillis() - mDownTime;
                    // For example, down at 1000 ms and up at 1120 ms gives 120 < 150, so onClick
                    // runs the play/pause branch; up at 1200 ms gives 200 and is ignored.
                    if (delta < 150L) {
                        onClick(v);
                    }
                }
                break;
            default:
                break;
        }

        return true;
    }

    @Override
    public boolean isChangeSkin() {
        return false;
    }

    @Override
    public void onCloseBtnClicked() {

    }


}
