/*
 * Updates the append-flower dialog's cost line when a count is picked on the wheel. The zero-based
 * index becomes the chosen count, and the cost text is rebuilt as a grey label followed by green
 * formatted amounts.
 */
package app.dialog.adapter;

import android.text.SpannableStringBuilder;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.view.AppendFlowerDialog;
import com.lanberix.huabar.new_version.view.pickers.listeners.OnItemPickListener;

public class ExchangeCostListener implements OnItemPickListener {
    public final AppendFlowerDialog dialog;

    public ExchangeCostListener(AppendFlowerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemPicked(int index, Object o) {
        // Index 0 maps to a count of 1. Picking index 2 gives count 3, so the amounts become 15
        // and 60 (count times 5 and count times 20).
        dialog.mChoseExchangeCount = index + 1;
        SpannableStringBuilder costBuilder = new SpannableStringBuilder();
        costBuilder.append(UiUtils.createSkinColoredText(UiUtils.getString2(R.string.need_cost), R.color.new_color_999999))
                .append(UiUtils.createSkinColoredText(
                        UiUtils.getFormattedString(R.string.exchange_cost, dialog.mChoseExchangeCount * 5, dialog.mChoseExchangeCount * 20),
                        R.color.new_color_29CC88));
        dialog.mTvCostDetail.setText(costBuilder);
    }
}
