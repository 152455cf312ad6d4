/*
 * Shows a short toast with the no_onerecover string; RedoTask posts it to the main thread when
 * there is nothing to redo.
 */
package app.canvas.render2;

import app.util.UiUtils;

import com.lanberix.huabar.R;

public class RedoFailedNotifier implements Runnable {
    public final RedoTask redoTask;

    public RedoFailedNotifier(RedoTask redoTask) {
        this.redoTask = redoTask;
    }

    @Override
    public void run() {
        UiUtils.showShortToastRes(R.string.no_onerecover);
    }
}
