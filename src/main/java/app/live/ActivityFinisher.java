/*
 * Wraps a LiveActivity in a Runnable whose run simply calls finish on it, so closing that screen
 * can be handed to anything that accepts a Runnable.
 */
package app.live;

import com.lanberix.huabar.new_version.mygod.LiveActivity;

public class ActivityFinisher implements Runnable {
    public final LiveActivity activity;

    public ActivityFinisher(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.finish();
    }
}
