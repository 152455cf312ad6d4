/*
 * Creates the alpha slider for a NewOpengl3DWriter when run, stores it on the writer, registers
 * the writer as its callback and adds it to the given container.
 */
package app.draw;

import android.widget.RelativeLayout;

import com.lanberix.huabar.R;
import com.lanberix.openglnew.NewOpengl3DWriter;
import com.lanberix.openglnew.bean.CurrentPaintInfo;
import com.lanberix.openglnew.view.mybar.MyAlphaBar;

public class AlphaBarRunnable implements Runnable {
    public final NewOpengl3DWriter writer;
    public final RelativeLayout container;

    public AlphaBarRunnable(NewOpengl3DWriter writer, RelativeLayout alphaViewContainer) {
        this.writer = writer;
        this.container = alphaViewContainer;
    }

    @Override
    public void run() {
        // The starting value is read from CurrentPaintInfo when run() executes, not when this
        // runnable is built, so it reflects the alpha current at that moment.
        writer.mAlphaBar = new MyAlphaBar(writer, CurrentPaintInfo.get().getAlpha(), R.drawable.seekbar_thumb_o, container);
        writer.mAlphaBar.setMyBarCallback(writer);
        container.addView(writer.mAlphaBar);
    }
}
