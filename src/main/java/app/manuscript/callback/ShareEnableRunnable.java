/*
 * Makes the certification screen's mBottomShareView clickable again when run, with the same body
 * as ShareEnableDelayRunnable.
 */
package app.manuscript.callback;

import com.lanberix.huabar.new_version.manuscript.activity.CertificationActivity;

public class ShareEnableRunnable implements Runnable {

    public final CertificationActivity activity;

    public ShareEnableRunnable(CertificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mBottomShareView.setClickable(true);
    }
}
