/*
 * Dialog button handler whose right button copies a number string resource to the clipboard and
 * shows a success toast. If shouldFinish was set, it then finishes the activity. The left and
 * close buttons do nothing.
 */
package app.util;

import android.app.Activity;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

import app.util2.AppHelper;

public final class CopyQqDialogListener implements BaseDialog.OnDialogOperateListener {
    public final boolean shouldFinish;
    public final Activity activity;

    public CopyQqDialogListener(boolean shouldFinish, Activity activity) {
        this.shouldFinish = shouldFinish;
        this.activity = activity;
    }

    @Override
    public void onLeftBtnClicked() {
    }

    @Override
    public void onRightBtnClicked(Object tag) {
        AppHelper.copyToClipboard(UiUtils.getString2(R.string.shangshang_qq_num), 1);
        UiUtils.showShortToastRes(R.string.copy_success);
        // activity is only used here, so it is never touched when shouldFinish is false.
        if (shouldFinish)
            activity.finish();
    }

    @Override
    public void onCloseBtnClicked() {
    }
}
