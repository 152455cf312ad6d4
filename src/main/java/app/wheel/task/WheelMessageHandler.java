/*
 * Turns the codes posted by the wheel's timer tasks into WheelView calls: 1000 redraws, 2000
 * starts a FLING smooth scroll and 3000 reports the picked item; other codes are ignored.
 */
package app.wheel.task;

import android.os.Handler;
import android.os.Message;

import com.lanberix.huabar.new_version.view.pickers.widget.WheelView;

/**
 * The no-argument Handler constructor binds to the creating thread's Looper, so these calls run on
 * that thread, not on the thread that posts the message.
 */
public final class WheelMessageHandler extends Handler {
    public final WheelView wheel;

    public WheelMessageHandler(WheelView wheel) {
        this.wheel = wheel;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1000:
                this.wheel.invalidate();
                break;
            case 2000:
                this.wheel.smoothScroll(WheelView.ACTION.FLING);
                break;
            case 3000:
                this.wheel.onItemPicked();
        }

    }
}
