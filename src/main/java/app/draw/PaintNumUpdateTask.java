/*
 * Sets the reader's stroke counter text from the paint_num string formatted with the given count,
 * skipping the update when that text view is null.
 */
package app.draw;

import com.lanberix.huabar.R;
import com.lanberix.openglnew.NewOpenglRead;

/**
 * Shows the stroke count the player reached.
 */
public class PaintNumUpdateTask implements Runnable {
    public final NewOpenglRead reader;
    public final int strokeNum;

    public PaintNumUpdateTask(NewOpenglRead reader, int strokeNum) {
        this.reader = reader;
        this.strokeNum = strokeNum;
    }

    @Override
    public void run() {
        if (reader.newread_num_text != null) {
            reader.newread_num_text.setText(reader.getString(R.string.paint_num, strokeNum));
        }
    }
}
