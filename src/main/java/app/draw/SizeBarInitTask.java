/*
 * Replaces the writer's brush size bar inside the given layout with a new bar that starts at the
 * current paint width and reports its changes to the writer.
 */
package app.draw;

import android.widget.RelativeLayout;

import com.lanberix.huabar.R;
import com.lanberix.openglnew.NewOpenglWriter;
import com.lanberix.openglnew.bean.CurrentPaintInfo;
import com.lanberix.openglnew.view.mybar.MySizeBar;

public class SizeBarInitTask implements Runnable {
    public final NewOpenglWriter writer;
    public final RelativeLayout layout;

    public SizeBarInitTask(NewOpenglWriter writer, RelativeLayout layout) {
        this.writer = writer;
        this.layout = layout;
    }

    @Override
    public void run() {
        // initSeekbar runs again when the screen height changes; the old bar is replaced, not
        // stacked.
        if (writer.mSizeBar != null) {
            layout.removeView(writer.mSizeBar);
        }
        // The new bar is stored on the writer before being added, so the next run can find and
        // remove it.
        writer.mSizeBar = new MySizeBar(writer, CurrentPaintInfo.get().getWidth(), R.drawable.seekbar_thumb_s, layout);
        // The writer receives the bar's callbacks.
        writer.mSizeBar.setMyBarCallback(writer);
        layout.addView(writer.mSizeBar);
    }
}
