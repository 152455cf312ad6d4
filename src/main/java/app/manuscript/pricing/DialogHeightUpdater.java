/*
 * Runnable that sets the height in the given layout params to the current height of the dialog's
 * content view, plus 40 dp converted to pixels when addPadding is true. The height is read when
 * run executes, so it must run after layout; before layout, getHeight is still 0.
 */
package app.manuscript.pricing;

import android.widget.LinearLayout;

import app.util.UiUtils;

import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

/**
 * 根据对话框内容视图的高度更新LayoutParams的高度
 */
public class DialogHeightUpdater implements Runnable {

    /**
     * 是否要给LayoutParams的高度额外加上40dp
     */
    public final boolean addPadding;

    public final LinearLayout.LayoutParams layoutParams;
    public final BaseDialog dialog;

    public DialogHeightUpdater(BaseDialog dialog, boolean addPadding, LinearLayout.LayoutParams layoutParams) {
        this.dialog = dialog;
        this.addPadding = addPadding;
        this.layoutParams = layoutParams;
    }

    @Override
    public void run() {
        if (addPadding) {
            layoutParams.height = dialog.getDialogContentView().getHeight() + UiUtils.dpToPx(40);
        } else {
            layoutParams.height = dialog.getDialogContentView().getHeight();
        }
    }
}
