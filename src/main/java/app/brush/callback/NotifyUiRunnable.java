/*
 * Runnable that registers the paint activity with the notify-UI singleton, so registration happens
 * on whatever thread the runnable is posted to.
 */
package app.brush.callback;

import com.lanberix.huabar.new_version.main.draw.activity.UserCustomPaintActivity;
import com.lanberix.openglnew.notifyui.NotifyUiSingleton;

public class NotifyUiRunnable implements Runnable {
    public final UserCustomPaintActivity activity;

    public NotifyUiRunnable(UserCustomPaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        NotifyUiSingleton.getInstance().register(activity);
    }
}
