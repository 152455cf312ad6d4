/*
 * Ends a failed draft save on the writer. It turns touch input back on, closes the dialog and
 * shows a toast. autoSave 1 picks the auto-save failure text, and any other value picks the normal
 * save failure text.
 */
package app.draw;

import com.lanberix.huabar.R;
import com.lanberix.openglnew.NewOpenglWriter;

import app.util.UiUtils;
import app.util2.AppHelper;

public class SaveFailRunnable implements Runnable {
    public final NewOpenglWriter writer;
    public final int autoSave;

    public SaveFailRunnable(NewOpenglWriter writer, int autoSave) {
        this.writer = writer;
        this.autoSave = autoSave;
    }

    @Override
    public void run() {
        writer.isCanTouch = true;
        AppHelper.dismissCommonDialog();
        if (autoSave != 1) {
            UiUtils.showShortToastRes(R.string.draft_save_failed);
        } else {
            // 自动保存失败，只Toast不给提示框
            UiUtils.showShortToastRes(R.string.draft_auto_save_failed);
        }
    }
}
