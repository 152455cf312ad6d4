/*
 * Animates a fling on a WheelView one tick per run. Each run moves totalScrollY by a step taken
 * from the current velocity, slows the velocity by 20 and posts message 1000 so that the handler
 * redraws. When the speed falls to 20 or less, it cancels the scheduled runs and posts 2000 to
 * start the settling scroll. The velocity is kept in a field between runs, so the same instance
 * must be run repeatedly.
 */
package app.wheel.task;

import com.lanberix.huabar.new_version.view.pickers.widget.WheelView;

import java.util.TimerTask;

public final class WheelFlingTask extends TimerTask {
    public final float initialVelocity;
    public final WheelView wheel;
    /**
     * Sentinel meaning the velocity has not been seeded yet; the first run replaces it.
     */
    public float velocity = 2.14748365E9F;

    public WheelFlingTask(WheelView wheel, float initialVelocity) {
        this.wheel = wheel;
        this.initialVelocity = initialVelocity;
    }

    @Override
    public final void run() {
        if (this.velocity == 2.14748365E9F) {
            // The first run clamps the starting speed to ±2000, so 3500 becomes 2000 and -2500
            // becomes -2000.
            if (Math.abs(this.initialVelocity) > 2000.0F) {
                if (this.initialVelocity > 0.0F) {
                    this.velocity = 2000.0F;
                } else {
                    this.velocity = -2000.0F;
                }
            } else {
                this.velocity = this.initialVelocity;
            }
        }

        if (Math.abs(this.velocity) >= 0.0F && Math.abs(this.velocity) <= 20.0F) {
            this.wheel.cancelFuture();
            this.wheel.handler.sendEmptyMessage(2000);
        } else {
            // The step is velocity/100, truncated. At 2000 the wheel moves 20 per tick, and
            // because the speed drops by 20 each run, a 2000 fling scrolls for 99 ticks and stops
            // on the 100th.
            int step = (int) (10.0F * this.velocity / 1000.0F);
            WheelView target = this.wheel;
            float stepDistance = step;
            target.totalScrollY = target.totalScrollY - stepDistance;
            if (!target.isLoop) {
                float itemHeight = wheel.itemHeight;
                // top and bottom are the scroll offsets of the first and last items, measured from
                // initPosition.
                float top = (-wheel.initPosition) * itemHeight;
                float bottom = ((wheel.getItemsCount() - 1) - wheel.initPosition) * itemHeight;
                double quarterItem = (double) itemHeight * 0.25;
                double scrollY = (double) wheel.totalScrollY;
                // Within a quarter item of an edge, that edge is moved to the offset from before
                // this step, so any step toward it counts as reaching it.
                if (scrollY - quarterItem < (double) top) {
                    top = wheel.totalScrollY + stepDistance;
                } else if (scrollY + quarterItem > (double) bottom) {
                    bottom = wheel.totalScrollY + stepDistance;
                }

                // Reaching an edge pins the offset there and sets the speed to ±40. The decrement
                // below leaves ±20, so the next run ends the fling.
                if (wheel.totalScrollY <= top) {
                    this.velocity = (float) 40;
                    wheel.totalScrollY = (int) top;
                } else if (wheel.totalScrollY >= bottom) {
                    wheel.totalScrollY = (int) bottom;
                    this.velocity = (float) -40;
                }
            }

            if (this.velocity < 0.0F) {
                this.velocity += 20.0F;
            } else {
                this.velocity -= 20.0F;
            }

            this.wheel.handler.sendEmptyMessage(1000);
        }
    }
}
