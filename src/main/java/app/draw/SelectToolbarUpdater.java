/*
 * Updates the 3D writer's selection toolbar from two counts. Whether anything is selected sets the
 * look and clickability of the copy, cut and undo buttons. Whether the count dropped below the
 * last count shows or hides the redo control.
 */
package app.draw;

import com.lanberix.huabar.R;
import com.lanberix.openglnew.NewOpengl3DWriter;

import app.util.UiUtils;

public class SelectToolbarUpdater implements Runnable {
    public final NewOpengl3DWriter writer;
    public final int selectedCount;
    public final int lastCount;

    public SelectToolbarUpdater(NewOpengl3DWriter writer, int selectedCount, int lastCount) {
        this.writer = writer;
        this.selectedCount = selectedCount;
        this.lastCount = lastCount;
    }

    @Override
    public void run() {
        // Disabling also removes each click listener, so a button showing its disabled image
        // cannot fire; enabling routes clicks to the writer itself.
        if (selectedCount > 0) {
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

        // With a lastCount of 3 and a selectedCount of 2, redo shows; equal or higher counts hide
        // it.
        if (selectedCount < lastCount) {
            writer.showSelectRedo();
        } else {
            writer.dismissSelectRedo();
        }
    }
}
