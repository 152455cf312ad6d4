/*
 * Shows a non-cancelable dialog while a TbsListenerHandler runs initX5 and reports back through
 * the TbsResultCallback methods. show starts the handler and a one-second poll (run) posted on
 * mTvConfirm. If no progress has arrived by the fourth tick, the poll treats initialisation as
 * finished. Progress and finish events are posted to the view's UI thread as TbsProgressTask and
 * TbsDownloadFinishTask. When mStatus is 2, the confirm button dismisses the dialog, starts
 * RstService and exits the process.
 */
package com.lanberix.huabar.new_version.view.tbs;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import app.util2.ViewUtil;
import app.util.UiUtils;
import app.tbs.TbsDownloadFinishTask;
import app.tbs.TbsListenerHandler;
import app.tbs.TbsProgressTask;

import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.ExitApplication;
import com.lanberix.huabar.new_version.services.RstService;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

/**
 * 腾讯TBS插件下载对话框
 */
public class TbsDownloadDialog extends BaseDialog implements TbsResultCallback, Runnable {
    public TextView mTvRemind;
    public TextView mTvProgress;
    public TextView mTvConfirm;
    public SeekBar mProgress;
    /**
     * -1 before the first show and 1 once show has started loading; the confirm click acts only at
     * 2.
     */
    public int mStatus = -1;
    /**
     * Counts one-second ticks since show; run stops polling when the count reaches 4.
     */
    public int timeCounter;
    /**
     * Set by onProgress; once true, the next poll stops without forcing a finish.
     */
    public boolean isProgressed = false;
    /**
     * Replaced on every show, and the old handler's callback is cleared before the new one is
     * created.
     */
    public TbsListenerHandler tbsDownloadManager;

    public TbsDownloadDialog(Context context) {
        super(context);
        timeCounter = 1;
    }

    @Override
    public View getDialogContentView() {
        // Back presses and outside touches cannot close the dialog; the confirm button starts
        // hidden here.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        View root = UiUtils.inflateLayout(mContext, R.layout.dialog_tab_download_remind);
        mTvRemind = (TextView) ViewUtil.findView(R.id.tv_remind_text, root);
        mTvProgress = (TextView) ViewUtil.findView(R.id.tv_progress, root);
        mTvConfirm = (TextView) ViewUtil.findView(R.id.tv_confirm, root);
        mProgress = (SeekBar) ViewUtil.findView(R.id.seekbar, root);
        mTvConfirm.setOnClickListener(this);
        // Sets the bar's range to 0–100 for the progress values.
        mProgress.setMax(100);
        mTvConfirm.setVisibility(View.GONE);
        return root;
    }

    @Override
    public int getContainerHeight() {
        return UiUtils.dpToPx(190);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_confirm://退出警告
                // The restart path runs only when mStatus is 2; in any other state the click does
                // nothing beyond BaseDialog's handling.
                if (mStatus == 2) {
                    dismiss();
                    //1.清除回调function
                    if (tbsDownloadManager != null)
                        tbsDownloadManager.clearCallback();
                    //2.重启应用
                    Intent intentRst = new Intent(mContext, RstService.class);
                    // RstService is started before ExitApplication and System.exit end the
                    // process.
                    mContext.startService(intentRst);
                    ExitApplication.getInstance().exit();
                    System.exit(0);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean showTitleClose() {
        return true;
    }

    @Override
    public OnDialogOperateListener getOnDialogOperateListener() {
        return null;
    }

    @Override
    public String getDialogTitle() {
        return "提示";
    }

    @Override
    public void onInitFinished() {
        // Posting to mTvConfirm queues the task on the view's UI thread, so the caller need not be
        // on it.
        mTvConfirm.post(new TbsDownloadFinishTask(this));
    }

    @Override
    public void onProgress(int progress) {
        isProgressed = true;
        mTvConfirm.post(new TbsProgressTask(this, progress));
    }

    @Override
    public void show() {
        super.show();
        // Drops any earlier handler and pending poll, so each show call starts from a fresh state.
        if (tbsDownloadManager != null)
            tbsDownloadManager.clearCallback();
        mTvConfirm.removeCallbacks(this);
        timeCounter = 1;
        isProgressed = false;
        tbsDownloadManager = new TbsListenerHandler(this);
        tbsDownloadManager.initX5();
        mStatus = 1;
        // First poll after one second.
        mTvConfirm.postDelayed(this, 1000);
    }

    @Override
    public void run() {
        if (isProgressed) {
            mTvConfirm.removeCallbacks(this);
            return;
        }
        // show sets the count to 1; the polls at 1 s, 2 s and 3 s raise it to 2, 3 and 4; the poll
        // at 4 s sees 4 and finishes, so about four seconds without progress ends the wait.
        if (timeCounter >= 4) {
            if (tbsDownloadManager != null)
                tbsDownloadManager.clearCallback();
            mTvConfirm.removeCallbacks(this);
            // Reuses the normal finish callback as the timeout result, after the handler's
            // callback has been cleared.
            onInitFinished();
            return;
        }
        timeCounter++;
        mTvConfirm.postDelayed(this, 1000);
    }
}
