/*
 * Sets the 3D writer's stroke count label to the given number through the stroke count string,
 * changing no other state.
 */
package app.draw;

import com.lanberix.huabar.R;
import com.lanberix.openglnew.NewOpengl3DWriter;

public class StrokeNumTextUpdater implements Runnable {
    public final NewOpengl3DWriter writer;
    public final int strokeNum;

    public StrokeNumTextUpdater(NewOpengl3DWriter writer, int strokeNum) {
        this.writer = writer;
        this.strokeNum = strokeNum;
    }

    @Override
    public void run() {
        writer.stroke_num_text.setText(writer.getString(R.string.paint_num, strokeNum));
    }
}
