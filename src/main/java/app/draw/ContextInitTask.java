/*
 * Runnable that copies the drawing icon assets through the file helper, passing the writer's
 * application context rather than the activity itself.
 */
package app.draw;

import com.lanberix.openglnew.NewOpenglWriter;

import app.crashlog.FileHelper;

public class ContextInitTask implements Runnable {
    public final NewOpenglWriter writer;

    public ContextInitTask(NewOpenglWriter writer) {
        this.writer = writer;
    }

    @Override
    public void run() {
        FileHelper.getInstance().copyAssetsDrawIcons(writer.getApplicationContext());
    }
}
