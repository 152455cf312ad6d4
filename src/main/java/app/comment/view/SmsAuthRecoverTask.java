/*
 * Runnable whose run() only calls recover() on the SmsAuthLayout it was built with.
 */
package app.comment.view;

import com.lanberix.huabar.new_version.view.widgets.SmsAuthLayout;

public class SmsAuthRecoverTask implements Runnable {
    public final SmsAuthLayout layout;

    public SmsAuthRecoverTask(SmsAuthLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.recover();
    }
}
