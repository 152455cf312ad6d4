package app.draw;

import android.widget.RelativeLayout;

import com.lanberix.huabar.R;
import com.lanberix.openglnew.NewOpenglWriter;
import com.lanberix.openglnew.bean.CurrentPaintInfo;
import com.lanberix.openglnew.view.mybar.MyAlphaBar;

public class AlphaBarInitTask implements Runnable {
    public final NewOpenglWriter writer;
    public final RelativeLayout container;

    public AlphaBarInitTask(NewOpenglWriter writer, RelativeLayout container) {
        this.writer = writer;
        this.container = container;
    }

    /**
     * Builds the alpha bar from the current paint alpha, stores it on the writer and adds it to
     * the container, replacing a bar built by an earlier run.
     */
    @Override
    public void run() {
        if (writer.mAlphaBar != null) {
            container.removeView(writer.mAlphaBar);
        }
        writer.mAlphaBar = new MyAlphaBar(writer, CurrentPaintInfo.get().getAlpha(), R.drawable.seekbar_thumb_o, container);
        writer.mAlphaBar.setMyBarCallback(writer);
        container.addView(writer.mAlphaBar);
    }
}
