/*
 * Deferred task that opens a new export picture dialog for the writer, setting the given path
 * before showing it.
 */
package app.draw;

import com.lanberix.openglnew.NewOpenglWriter;
import com.lanberix.openglnew.dialog.ExportPicDialog;

public class ExportPicDialogShower implements Runnable {
    public final NewOpenglWriter writer;
    public final String path;

    public ExportPicDialogShower(NewOpenglWriter writer, String path) {
        this.writer = writer;
        this.path = path;
    }

    @Override
    public void run() {
        ExportPicDialog dialog = new ExportPicDialog(writer);
        dialog.setPath(path);
        dialog.show();
    }
}
