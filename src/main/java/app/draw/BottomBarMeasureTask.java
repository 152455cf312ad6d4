/*
 * Runnable that hands the bottom bar's current height to the color plugin's measureBottom when it
 * runs.
 */
package app.draw;

import com.lanberix.openglnew.NewOpenglWriter;

public class BottomBarMeasureTask implements Runnable {

    public final NewOpenglWriter writer;

    public BottomBarMeasureTask(NewOpenglWriter writer) {
        this.writer = writer;
    }

    public void run() {
        writer.mColorPlugin.measureBottom(writer.bottomBar.getHeight());
    }
}
