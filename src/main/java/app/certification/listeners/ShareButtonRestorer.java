/*
 * When run, sets the activity's bottom share view clickable again. Being a Runnable, it can be
 * queued to run later.
 */
package app.certification.listeners;

import com.lanberix.huabar.new_version.main.me.activity.collectoins.CollectionsCertificationActivity;

public class ShareButtonRestorer implements Runnable {
    public final CollectionsCertificationActivity activity;

    public ShareButtonRestorer(CollectionsCertificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mBottomShareView.setClickable(true);
    }
}
