/*
 * When run, makes the activity's bottom share view clickable. Being a Runnable, it can be posted
 * or delayed instead of called directly.
 */
package app.certification.listeners;

import com.lanberix.huabar.new_version.main.me.activity.collectoins.CollectionsCertificationActivity;

public class ShareButtonEnabler implements Runnable {
    public final CollectionsCertificationActivity activity;

    public ShareButtonEnabler(CollectionsCertificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mBottomShareView.setClickable(true);
    }
}
