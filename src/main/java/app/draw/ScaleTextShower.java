/*
 * Shows the 3D writer's scale label with the given percent. The label is formatted through the
 * same percent string used for download progress, so 150 fills it with "150".
 */
package app.draw;

import android.view.View;

import com.lanberix.huabar.R;
import com.lanberix.openglnew.NewOpengl3DWriter;

public class ScaleTextShower implements Runnable {
    public final NewOpengl3DWriter writer;
    public final int scalePercent;

    public ScaleTextShower(NewOpengl3DWriter writer, int scalePercent) {
        this.writer = writer;
        this.scalePercent = scalePercent;
    }

    @Override
    public void run() {
        writer.scale_text.setVisibility(View.VISIBLE);
        writer.scale_text.setText(writer.getString(R.string.load_draft_percent, String.valueOf(scalePercent)));
    }
}
