package app.draw;

import android.view.ViewTreeObserver;

import com.lanberix.openglnew.NewOpenglWriter;

/**
 * Rebuilds the size and alpha bars after a layout pass that changed the screen height (e.g. a
 * split screen); initSeekbar itself returns at once when the height is unchanged.
 */
public class SeekbarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final NewOpenglWriter writer;

    public SeekbarLayoutListener(NewOpenglWriter writer) {
        this.writer = writer;
    }

    @Override
    public void onGlobalLayout() {
        if (writer.isFinishing()) {
            return;
        }
        writer.initSeekbar();
    }
}
