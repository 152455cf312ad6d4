/*
 * Click handler that ends the writer screen on any click, whatever view was pressed.
 */
package app.draw;

import android.view.View;

import com.lanberix.openglnew.NewOpenglWriter;

public class FinishClickListener implements View.OnClickListener {
    public final NewOpenglWriter writer;

    public FinishClickListener(NewOpenglWriter writer) {
        this.writer = writer;
    }

    @Override
    public void onClick(View v) {
        writer.finish();
    }
}
