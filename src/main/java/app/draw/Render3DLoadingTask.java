/*
 * Runnable that makes the 3D writer show its render loading dialog when executed.
 */
package app.draw;

import com.lanberix.openglnew.NewOpengl3DWriter;

public class Render3DLoadingTask implements Runnable {
    public final NewOpengl3DWriter writer;

    public Render3DLoadingTask(NewOpengl3DWriter writer) {
        this.writer = writer;
    }

    @Override
    public void run() {
        writer.renderLoadingDialog();
    }
}
