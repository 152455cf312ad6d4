/*
 * Click handler for the 3D writer that finishes the screen on any click, without checking which
 * view fired it.
 */
package app.draw;

import android.view.View;

import com.lanberix.openglnew.NewOpengl3DWriter;

public class FinishClickListener3D implements View.OnClickListener {
    public final NewOpengl3DWriter writer;

    public FinishClickListener3D(NewOpengl3DWriter writer) {
        this.writer = writer;
    }

    @Override
    public void onClick(View v) {
        writer.finish();
    }
}
