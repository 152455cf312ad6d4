/*
 * A Runnable meant for the main thread that shows the short toast from the phone_performance
 * string resource; it never reads the canvas it stores.
 */
package app.canvas.render;

import app.util.UiUtils;

import com.lanberix.huabar.R;

public class PerformanceToastTask implements Runnable {
    public final PathCanvasRenderer canvas;

    public PerformanceToastTask(final PathCanvasRenderer canvas) {
        this.canvas = canvas;
    }

    @Override
    public void run() {
        UiUtils.showShortToastRes(R.string.phone_performance);
    }
}
