/*
 * Runnable that calls notifyDataSetChanged on a 3D writer, so the refresh can be posted as a task.
 */
package app.draw;

import com.lanberix.openglnew.NewOpengl3DWriter;

public class Notify3DTask implements Runnable {

    public final NewOpengl3DWriter writer;

    public Notify3DTask(NewOpengl3DWriter writer) {
        this.writer = writer;
    }

    public void run() {
        writer.notifyDataSetChanged();
    }
}
