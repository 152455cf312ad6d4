/*
 * One auto-scroll tick for CycleViewPager. While the activity is alive and isWheel is set, it
 * sends WHEEL if the last release is old enough, and WHEEL_WAIT otherwise.
 */
package app.viewpager.cycle;

import com.lanberix.huabar.view.viewpager.CycleViewPager;

public class CycleAutoScrollTask implements Runnable {
    public final CycleViewPager pager;

    public CycleAutoScrollTask(final CycleViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void run() {
        if (this.pager.getActivity() != null && !this.pager.getActivity().isFinishing() && this.pager.isWheel) {
            // The 500 ms margin lets a tick count as due slightly early: with time at 3000, WHEEL
            // is sent once more than 2500 ms have passed since releaseTime.
            if (System.currentTimeMillis() - this.pager.releaseTime > this.pager.time - 500) {
                this.pager.handler.sendEmptyMessage(this.pager.WHEEL);
                return;
            }
            this.pager.handler.sendEmptyMessage(this.pager.WHEEL_WAIT);
        }
    }
}
