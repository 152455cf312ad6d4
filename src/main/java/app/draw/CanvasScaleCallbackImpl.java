/*
 * Turns a scale choice into a new canvas, or opens the ratio dialog instead.
 */
package app.draw;

import com.lanberix.openglnew.NewOpenglWriter;
import com.lanberix.openglnew.view.canvasscale.CanvasScaleDialog;

public class CanvasScaleCallbackImpl implements CanvasScaleDialog.CanvasScaleCallback {
    public final NewOpenglWriter writer;

    public CanvasScaleCallbackImpl(NewOpenglWriter writer) {
        this.writer = writer;
    }

    @Override
    public void setCanvasSize(int wfactor, int hfactor) {
        // A negative factor in either dimension opens the ratio dialog; zero still counts as a
        // size.
        if (wfactor >= 0 && hfactor >= 0) {
            writer.createCanvasByScale(wfactor, hfactor);
        } else {
            writer.showScaleRatioDialog();
        }
    }
}
