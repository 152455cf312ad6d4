/*
 * Connects WheelScroller events to WheelView state. onStarted marks scrolling and notifies
 * listeners; onScroll applies the distance; onJustify scrolls back by the remaining offset;
 * onFinished sends the end notification at most once, then resets the offset and redraws.
 */
package app.ui.wheel.internal;

import com.lanberix.huabar.new_version.view.date_picker.widget.view.WheelScroller;
import com.lanberix.huabar.new_version.view.date_picker.widget.view.WheelView;

/**
 * 处理滚轮滚动的监听器
 */
public class WheelScrollListener implements WheelScroller.ScrollingListener {

    public final WheelView wheelView;

    public WheelScrollListener(WheelView wheelView) {
        super();
        this.wheelView = wheelView;
    }

    @Override
    public void onStarted() {
        wheelView.isScrollingPerformed = true;
        wheelView.notifyScrollingListenersAboutStart();
    }

    @Override
    public void onScroll(int distance) {
        wheelView.doScroll(distance);

        // 偏移量超出滚轮高度时，限制偏移量并停止滚动
        int height = wheelView.getHeight();
        // Example: on a wheel 300 px tall, an offset of 350 is cut to 300 and the scroller stops.
        // This keeps the offset within plus or minus the height.
        if (wheelView.scrollingOffset > height) {
            wheelView.scrollingOffset = height;
            wheelView.scroller.stopScrolling();
        } else if (wheelView.scrollingOffset < -height) {
            wheelView.scrollingOffset = -height;
            wheelView.scroller.stopScrolling();
        }
    }

    @Override
    public void onJustify() {
        // Offsets of one pixel or less are not scrolled back; onFinished sets the offset to 0 in
        // any case.
        if (Math.abs(wheelView.scrollingOffset) > 1) {
            wheelView.scroller.scroll(wheelView.scrollingOffset, 0);
        }
    }

    @Override
    public void onFinished() {
        // Because the flag is cleared here, the end notification fires only once for each started
        // scroll, even if onFinished is called again.
        if (wheelView.isScrollingPerformed) {
            wheelView.notifyScrollingListenersAboutEnd();
            wheelView.isScrollingPerformed = false;
        }

        wheelView.scrollingOffset = 0;
        wheelView.invalidate();
    }
}
