/*
 * Posted task that shows the update dialog with the given title and message, and survives the
 * activity's window no longer being valid.
 */
package app.main.handlers;

import android.view.WindowManager;

import com.lanberix.huabar.new_version.main.activity.MainPageActivity;

public class UpdateDialogRunnable implements Runnable {
    public final MainPageActivity activity;
    public final String title;
    public final String message;

    public UpdateDialogRunnable(MainPageActivity activity, String title, String message) {
        this.activity = activity;
        this.title = title;
        this.message = message;
    }

    @Override
    public void run() {
        try {
            activity.showUpdateDialog(title, message);
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }
}
