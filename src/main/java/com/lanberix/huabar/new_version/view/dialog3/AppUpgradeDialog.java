/*
 * Upgrade prompt built on BaseDialog. It supplies the title, a new_dimen_250dp container height
 * and a content view with two buttons, turns off showTitleClose, and routes button clicks to the
 * inherited mListener. show() is guarded by the static isShowing flag, so a further call from any
 * instance is ignored while one is up. show(String) puts the upgrade text into the view after
 * showing.
 */
package com.lanberix.huabar.new_version.view.dialog3;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.util.UiUtils;
import app.util2.ViewUtil;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

/**
 * @desc APP升级对话框
 */
public class AppUpgradeDialog extends BaseDialog implements DialogInterface.OnDismissListener {

    public TextView mTvUpgradeContent;
    /**
     * Static, so it is shared by all instances and at most one upgrade dialog shows at a time.
     * onDismiss resets it, or the window going away without a dismiss.
     */
    public static boolean isShowing;

    public AppUpgradeDialog(Context context) {
        super(context);
        // Registering itself as dismiss listener means every dismissal, by button or otherwise,
        // resets isShowing.
        setOnDismissListener(this);
    }

    @Override
    public String getDialogTitle() {
        return UiUtils.getString2(R.string.version_update);
    }

    @Override
    public boolean showTitleClose() {
        return false;
    }

    @Override
    public int getContainerHeight() {
        return UiUtils.getDimenPx(R.dimen.new_dimen_250dp);
    }

    @Override
    public View getDialogContentView() {
        // mTvUpgradeContent is only assigned once BaseDialog calls this method.
        View contentView = UiUtils.inflateLayout(mContext, R.layout.new_version_dialog);
        mTvUpgradeContent = (TextView) ViewUtil.findView(R.id.new_version_text, contentView);
        ViewUtil.findView(R.id.tv_dialog_btn_left, contentView).setOnClickListener(this);
        ViewUtil.findView(R.id.tv_dialog_btn_right, contentView).setOnClickListener(this);
        return contentView;
    }

    @Override
    public OnDialogOperateListener getOnDialogOperateListener() {
        // Returns null; button clicks are handled in onClick through the inherited mListener
        // instead.
        return null;
    }

    @Override
    public void onClick(View v) {
        // Dismissing first also resets isShowing through onDismiss. The right button maps to
        // onRightBtnClicked(null) and any other clicked view maps to onLeftBtnClicked.
        dismiss();
        if(mListener == null){
            return;
        }
        if(v.getId() == R.id.tv_dialog_btn_right){
            mListener.onRightBtnClicked(null);
        }else{
            mListener.onLeftBtnClicked();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        isShowing = false;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The window can go without dismiss(), e.g. when its activity is destroyed.
        isShowing = false;
    }

    public void show(String content){
        show();
        // Null or empty content leaves the layout's own text. If the guarded show() returned
        // early, the text is still written into this instance's view.
        if(!TextUtils.isEmpty(content)){
            mTvUpgradeContent.setText(content);
        }
    }

    @Override
    public void show(){
        // The check happens before super.show(), so a second call, from this instance or another,
        // returns without showing anything.
        if(isShowing){
            return;
        }
        super.show();
        isShowing = true;
    }
}
