/*
 * Makes the writer's scale label visible and fills it with the zoom percent. The rotation figure
 * is added only when rotation control is on.
 */
package app.draw;

import android.view.View;

import com.lanberix.huabar.R;
import com.lanberix.openglnew.NewOpenglWriter;

public class ScaleTextUpdater implements Runnable {
    public final NewOpenglWriter writer;
    public final int scalePercent;
    public final int rotateRatio;

    public ScaleTextUpdater(NewOpenglWriter writer, int scalePercent, int rotateRatio) {
        this.writer = writer;
        this.scalePercent = scalePercent;
        this.rotateRatio = rotateRatio;
    }

    @Override
    public void run() {
        writer.scale_text.setVisibility(View.VISIBLE);
        // mRotCtrl is read when the task runs, so a toggle made after posting still decides the
        // format.
        if (writer.mRotCtrl) {
            writer.scale_text.setText(writer.getString(R.string.scale_rotate_ratio, String.valueOf(scalePercent), String.valueOf(rotateRatio)));
        } else {
            writer.scale_text.setText(writer.getString(R.string.load_draft_percent, String.valueOf(scalePercent)));
        }
    }
}
