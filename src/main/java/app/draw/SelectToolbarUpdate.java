/*
 * Runnable that refreshes the selection toolbar from the current and previous counts. Copy, cut
 * and undo are enabled or disabled together, and the redo control depends on whether the count
 * went down.
 */
package app.draw;

import com.lanberix.huabar.R;
import com.lanberix.openglnew.NewOpenglWriter;

import app.util.UiUtils;

public class SelectToolbarUpdate implements Runnable {
    public final NewOpenglWriter writer;
    public final int count;
    public final int lastCount;

    public SelectToolbarUpdate(NewOpenglWriter writer, int count, int lastCount) {
        this.writer = writer;
        this.count = count;
        this.lastCount = lastCount;
    }

    @Override
    public void run() {
        // Enabled buttons get the writer as click listener; disabled ones get null, so taps on the
        // grey icons do nothing.
        if (count > 0) {
            writer.iv_select_copy.setImageDrawable(UiUtils.getSkinDrawable(R.drawable.paint_select_copy_enable));
            writer.iv_select_copy.setOnClickListener(writer);
            writer.iv_select_cut.setImageDrawable(UiUtils.getSkinDrawable(R.drawable.icon_select_cut_enable));
            writer.iv_select_cut.setOnClickListener(writer);
            writer.iv_select_undo.setImageDrawable(UiUtils.getSkinDrawable(R.drawable.icon_select_undo_enable));
            writer.iv_select_undo.setOnClickListener(writer);
        } else {
            writer.iv_select_copy.setImageDrawable(UiUtils.getSkinDrawable(R.drawable.paint_select_copy_disable));
            writer.iv_select_copy.setOnClickListener(null);
            writer.iv_select_cut.setImageDrawable(UiUtils.getSkinDrawable(R.drawable.icon_select_cut_disable));
            writer.iv_select_cut.setOnClickListener(null);
            writer.iv_select_undo.setImageDrawable(UiUtils.getSkinDrawable(R.drawable.icon_select_undo_disable));
            writer.iv_select_undo.setOnClickListener(null);
        }

        // Redo is shown only when count fell below lastCount; e.g. count 2 after 3 shows it, while
        // 3 after 3 or 4 after 3 hides it.
        if (count < lastCount) {
            writer.showSelectRedo();
        } else {
            writer.dismissSelectRedo();
        }
    }
}
