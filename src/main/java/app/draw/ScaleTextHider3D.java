/*
 * Hides the 3D writer's scale label as INVISIBLE rather than GONE, keeping its space in the
 * layout.
 */
package app.draw;

import android.view.View;

import com.lanberix.openglnew.NewOpengl3DWriter;

public class ScaleTextHider3D implements Runnable {
    public final NewOpengl3DWriter writer;

    public ScaleTextHider3D(NewOpengl3DWriter writer) {
        this.writer = writer;
    }

    @Override
    public void run() {
        writer.scale_text.setVisibility(View.INVISIBLE);
    }
}
