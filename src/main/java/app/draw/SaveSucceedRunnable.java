/*
 * Ends a successful draft save. It turns touch input back on, closes the dialog, shows a success
 * toast when showSaveToast is set, and finishes the writer when isFinishAfterSaveSuccess is set.
 */
package app.draw;

import com.lanberix.huabar.R;
import com.lanberix.openglnew.NewOpenglWriter;

import app.util.UiUtils;
import app.util2.AppHelper;

public class SaveSucceedRunnable implements Runnable {
    public final NewOpenglWriter writer;

    public SaveSucceedRunnable(NewOpenglWriter writer) {
        this.writer = writer;
    }

    @Override
    public void run() {
        writer.isCanTouch = true;
        AppHelper.dismissCommonDialog();
        if(writer.showSaveToast) {
            UiUtils.showShortToastRes(R.string.draft_save_succeed);
        }
        // Checked after the toast, so saving and then exiting still shows the toast.
        if (writer.isFinishAfterSaveSuccess) {
            writer.finish();
        }
    }
}
