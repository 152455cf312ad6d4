/*
 * Runnable that calls the 2D writer's render loading dialog method with a zero long argument.
 */
package app.draw;

import com.lanberix.openglnew.NewOpenglWriter;

public class ShowRenderLoadingTask implements Runnable {
    public final NewOpenglWriter writer;

    public ShowRenderLoadingTask(NewOpenglWriter writer) {
        this.writer = writer;
    }

    @Override
    public void run() {
        writer.renderLoadingDialog(0L);
    }
}
