/*
 * Wraps the activity's showEstimateDialog call in a Runnable, so that any code which takes a
 * Runnable can show the dialog.
 */
package app.certification.listeners;

import com.lanberix.huabar.new_version.main.me.activity.collectoins.CollectionsCertificationActivity;

public class EstimateDialogRunnable implements Runnable {
    public final CollectionsCertificationActivity activity;

    public EstimateDialogRunnable(CollectionsCertificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showEstimateDialog();
    }
}
