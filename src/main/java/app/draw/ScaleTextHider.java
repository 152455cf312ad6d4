/*
 * Hides the writer's scale label as INVISIBLE, so the label keeps its layout space.
 */
package app.draw;

import android.view.View;

import com.lanberix.openglnew.NewOpenglWriter;

public class ScaleTextHider implements Runnable {
    public final NewOpenglWriter writer;

    public ScaleTextHider(NewOpenglWriter writer) {
        this.writer = writer;
    }

    @Override
    public void run() {
        writer.scale_text.setVisibility(View.INVISIBLE);
    }
}
