/*
 * Closes the writer's progress dialog and shows the data_fail toast. The writer is reached through
 * the CanvasScaleListener holder.
 */
package app.draw;

import com.lanberix.huabar.R;

import app.util2.AppHelper;

public class ShowDataFailRunnable implements Runnable {
    public final CanvasScaleListener holder;

    public ShowDataFailRunnable(CanvasScaleListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.writer.dismissProgressDialog();
        AppHelper.showToastRes(holder.writer, R.string.data_fail);
    }
}
