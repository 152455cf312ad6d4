/*
 * Wheel data for the flower count picker. Items are the strings 1 through N, where N is the
 * dialog's total count minus its secondary count, read fresh on each call.
 */
package app.dialog.adapter;

import com.lanberix.huabar.new_version.view.AppendFlowerDialog;
import com.lanberix.huabar.new_version.view.pickers.adapter.WheelAdapter;

public class FlowerCountAdapter implements WheelAdapter {
    public final AppendFlowerDialog dialog;

    public FlowerCountAdapter(AppendFlowerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public Object getItem(int index) {
        return String.valueOf(index + 1);
    }

    @Override
    public int getItemsCount() {
        return dialog.mTotalCount - dialog.mSecondaryCount;
    }

    @Override
    public int indexOf(Object o) {
        // Inverse of getItem: "3" maps back to index 2. A non-numeric string throws
        // NumberFormatException.
        return Integer.parseInt((String) o) - 1;
    }
}
