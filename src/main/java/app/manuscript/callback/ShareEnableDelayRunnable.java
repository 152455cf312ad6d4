/*
 * Makes the certification screen's mBottomShareView clickable again when run, wrapped as a
 * Runnable that can be scheduled after a delay.
 */
package app.manuscript.callback;

import com.lanberix.huabar.new_version.manuscript.activity.CertificationActivity;

public class ShareEnableDelayRunnable implements Runnable {

    public final CertificationActivity activity;

    public ShareEnableDelayRunnable(CertificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mBottomShareView.setClickable(true);
    }
}
