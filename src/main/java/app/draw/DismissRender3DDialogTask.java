/*
 * Runnable that closes the 3D writer's render-load dialog, skipping it when the dialog is null or
 * already hidden.
 */
package app.draw;

import com.lanberix.openglnew.NewOpengl3DWriter;

public class DismissRender3DDialogTask implements Runnable {
    public final NewOpengl3DWriter writer;

    public DismissRender3DDialogTask(NewOpengl3DWriter writer) {
        this.writer = writer;
    }

    @Override
    public void run() {
        if (null != writer.renderLoadDialog && writer.renderLoadDialog.isShowing()) {
            writer.renderLoadDialog.dismiss();
        }
    }
}
