/*
 * Runnable that calls the 2D writer's notifyDataSetChanged, so the refresh can be posted as a
 * task.
 */
package app.draw;

import com.lanberix.openglnew.NewOpenglWriter;

public class NotifyDataTask implements Runnable {

    public final NewOpenglWriter writer;

    public NotifyDataTask(NewOpenglWriter writer) {
        this.writer = writer;
    }

    public void run() {
        writer.notifyDataSetChanged();
    }
}
