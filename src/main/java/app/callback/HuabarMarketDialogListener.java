/*
 * Tied to one market item's dialog: the left button enters the store for that item with true, the
 * right button with false, and the close button does nothing.
 */
package app.callback;

import app.model.ArticleInfo;

import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.huabar.ui.HuabarMarketActivity;

public class HuabarMarketDialogListener implements BaseDialog.OnDialogOperateListener {
    public final HuabarMarketActivity activity;
    public final ArticleInfo item;

    public HuabarMarketDialogListener(HuabarMarketActivity huabarMarketActivity, ArticleInfo item) {
        this.activity = huabarMarketActivity;
        this.item = item;
    }

    @Override
    public void onLeftBtnClicked() {
        activity.enterHuabarStore(item, true);
    }

    @Override
    public void onRightBtnClicked(Object result) {
        // The result passed by the dialog is not read; only the item and the flag reach the
        // activity.
        activity.enterHuabarStore(item, false);
    }

    @Override
    public void onCloseBtnClicked() {

    }
}
