/*
 * Runnable that closes the writer's render-loading dialog, and does nothing when the dialog is
 * null or not showing.
 */
package app.draw;

import com.lanberix.openglnew.NewOpenglWriter;

public class DismissLoadDialogTask implements Runnable {
    public final NewOpenglWriter writer;

    public DismissLoadDialogTask(NewOpenglWriter writer) {
        this.writer = writer;
    }

    @Override
    public void run() {
        if ((writer.renderLoadDialog != null) && writer.renderLoadDialog.isShowing()){
            writer.renderLoadDialog.dismiss();
        }
    }
}
