/*
 * Creates the brush size bar for the 3D writer, seeded with the current paint width. It stores the
 * bar on the writer, sends its callbacks to the writer and attaches it to the given layout.
 */
package app.draw;

import android.widget.RelativeLayout;

import com.lanberix.huabar.R;
import com.lanberix.openglnew.NewOpengl3DWriter;
import com.lanberix.openglnew.bean.CurrentPaintInfo;
import com.lanberix.openglnew.view.mybar.MySizeBar;

public class SizeBarInitRunner3D implements Runnable {
    public final NewOpengl3DWriter writer;
    public final RelativeLayout layout;

    public SizeBarInitRunner3D(NewOpengl3DWriter writer, RelativeLayout layout) {
        this.writer = writer;
        this.layout = layout;
    }

    @Override
    public void run() {
        writer.mSizeBar = new MySizeBar(writer, CurrentPaintInfo.get().getWidth(), R.drawable.seekbar_thumb_s, layout);
        writer.mSizeBar.setMyBarCallback(writer);
        layout.addView(writer.mSizeBar);
    }
}
