/*
 * Passes the bottom bar's current height to the color plugin. Run it after layout, since the bar's
 * height is 0 before then.
 */
package app.draw;

import com.lanberix.openglnew.NewOpengl3DWriter;

public class MeasureBottomRunner3D implements Runnable {
    public final NewOpengl3DWriter writer;

    public MeasureBottomRunner3D(NewOpengl3DWriter writer) {
        this.writer = writer;
    }

    @Override
    public void run() {
        writer.mColorPlugin.measureBottom(writer.bottomBar.getHeight());
    }
}
