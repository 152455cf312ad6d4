/*
 * Eases a WheelView by a fixed pixel offset over repeated runs, moving a tenth of the remaining
 * distance each time and posting 1000 to redraw. When at most one pixel remains, or when a
 * non-looping wheel would reach an end item, it cancels the runs and posts 3000 to report the
 * picked item.
 */
package app.wheel.task;

import com.lanberix.huabar.new_version.view.pickers.widget.WheelView;

import java.util.TimerTask;

public final class WheelSmoothScrollTask extends TimerTask {
    public final WheelView wheel;
    public int offset;
    /**
     * Sentinel meaning the scroll has not started; the first run copies offset into it.
     */
    public int realTotalOffset = Integer.MAX_VALUE;
    public int realOffset = 0;

    public WheelSmoothScrollTask(WheelView wheel, int offset) {
        this.wheel = wheel;
        this.offset = offset;
    }

    @Override
    public final void run() {
        if (this.realTotalOffset == Integer.MAX_VALUE) {
            this.realTotalOffset = this.offset;
        }

        // Truncation toward zero is why a minimum of one pixel per step is enforced: a remaining
        // 50 moves 5, then 45 moves 4, while -5 gives -0.5, which becomes 0 and is then forced to
        // -1.
        this.realOffset = (int) ((float) this.realTotalOffset * 0.1F);
        if (this.realOffset == 0) {
            if (this.realTotalOffset < 0) {
                this.realOffset = -1;
            } else {
                this.realOffset = 1;
            }
        }

        if (Math.abs(this.realTotalOffset) <= 1) {
            wheel.cancelFuture();
            wheel.handler.sendEmptyMessage(3000);
        } else {
            wheel.totalScrollY += (float) this.realOffset;
            if (!wheel.isLoop) {
                float itemHeight = wheel.itemHeight;
                float top = (-this.wheel.initPosition) * itemHeight;
                float bottom = ((this.wheel.getItemsCount() - 1) - this.wheel.initPosition) * itemHeight;
                // Reaching or passing an end undoes this step, so the wheel stays at its previous
                // offset, just inside the boundary.
                if (wheel.totalScrollY <= top || wheel.totalScrollY >= bottom) {
                    wheel.totalScrollY -= (float) this.realOffset;
                    wheel.cancelFuture();
                    wheel.handler.sendEmptyMessage(3000);
                    return;
                }
            }

            wheel.handler.sendEmptyMessage(1000);
            this.realTotalOffset -= this.realOffset;
        }
    }
}
