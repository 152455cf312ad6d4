/*
 * Shows an upgrade reminder whose texts are chosen on each call of show(type). Cancel and confirm
 * dismiss it and are forwarded to the BaseDialog listener as left and right button clicks.
 * getDialogContentView stores the three text views that show(type) later fills, so it must have
 * run before show(type) is called.
 */
package com.lanberix.huabar.new_version.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;

/**
 * 版本升级提醒对话框
 */
public class VersionUpdateRemindDialog extends BaseDialog {

    public TextView mTvContent;
    public TextView mTvCancel;
    public TextView mTvConfirm;
    /**
     * The type value for an immediate update; any other value passed to show(int) gets the full
     * reminder text.
     */
    public final int TYPE_UPDATE_IMMEDIATELY = 2;

    public VersionUpdateRemindDialog(Context context) {
        super(context);
    }

    @Override
    public String getDialogTitle() {
        return null;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getDialogContentView() {
        View contentView = UiUtils.inflateLayout(mContext, R.layout.layout_dialog_version_remind);
        mTvContent = (TextView) contentView.findViewById(R.id.tv_remind_content);
        mTvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        mTvConfirm = (TextView) contentView.findViewById(R.id.tv_confirm);
        mTvCancel.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        return contentView;
    }

    @Override
    public int getContainerHeight() {
        return -4;
    }

    @Override
    public boolean showTitleClose() {
        return false;
    }

    @Override
    public OnDialogOperateListener getOnDialogOperateListener() {
        return null;
    }

    /**
     * For type 2, only the confirm label is set, to the immediate-upgrade string, and the content
     * and cancel texts stay as the layout defines them. Any other type sets all three texts.
     * AppHelper.badgeCount is formatted into the confirm label in both cases.
     */
    public void show(int type) {
        if(type != TYPE_UPDATE_IMMEDIATELY) {
            mTvContent.setText(R.string.upgrade_latest_engine_remind);
            mTvCancel.setText(R.string.talk_later);
            mTvConfirm.setText(UiUtils.getFormattedString(R.string._go_upgrade, new Object[]{AppHelper.badgeCount}));
        } else {
            mTvConfirm.setText(UiUtils.getFormattedString(R.string._upgrade_immediately, new Object[]{AppHelper.badgeCount}));
        }
        super.show();
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed first; then cancel goes to onLeftBtnClicked and confirm goes to
        // onRightBtnClicked with null, and nothing is called when no listener is set.
        dismiss();
        switch (v.getId()) {
            case R.id.tv_cancel:
                if(mListener != null) {
                    mListener.onLeftBtnClicked();
                }
                break;
            case R.id.tv_confirm:
                if(mListener != null) {
                    mListener.onRightBtnClicked(null);
                }
                break;
        }
    }

}
