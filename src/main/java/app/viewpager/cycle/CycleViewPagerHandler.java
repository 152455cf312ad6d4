/*
 * Handles the pager's auto-scroll messages on the handler's thread. WHEEL advances the page unless
 * the user is scrolling, and WHEEL_WAIT only reschedules. Both paths repost pager.runnable after
 * pager.time ms, which keeps the tick loop running with CycleAutoScrollTask.
 */
package app.viewpager.cycle;

import android.content.Context;
import android.os.Message;

import com.lanberix.huabar.view.viewpager.CycleViewPager;

public class CycleViewPagerHandler extends ContextHandler {
    public final CycleViewPager pager;

    public CycleViewPagerHandler(final CycleViewPager pager, final Context context) {
        super(context);
        this.pager = pager;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // With an empty image list neither branch runs, so the runnable is not reposted and the
        // cycle stops.
        if (msg.what == this.pager.WHEEL && this.pager.imageViews.size() != 0) {
            if (!this.pager.isScrolling) {
                int temp = this.pager.imageViews.size() + 1;
                // The next index wraps by the list size; for example, five views at position 4
                // give 0.
                int count = (this.pager.currentPosition + 1) % this.pager.imageViews.size();
                this.pager.viewPager.setCurrentItem(count, true);
                if (count == temp) {
                    this.pager.viewPager.setCurrentItem(1, false);
                }
            }
            // Resetting releaseTime makes the next tick measure its wait from this advance.
            this.pager.releaseTime = System.currentTimeMillis();
            // Removing the callbacks before posting keeps at most one pending instance of this
            // runnable.
            this.pager.handler.removeCallbacks(this.pager.runnable);
            this.pager.handler.postDelayed(this.pager.runnable, this.pager.time);
        } else if (msg.what == this.pager.WHEEL_WAIT && this.pager.imageViews.size() != 0) {
            this.pager.handler.removeCallbacks(this.pager.runnable);
            this.pager.handler.postDelayed(this.pager.runnable, this.pager.time);
        }
    }
}
