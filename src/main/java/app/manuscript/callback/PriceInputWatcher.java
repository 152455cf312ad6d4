/*
 * Checks the price typed on the planning edit screen against the activity's mLowestPrice and
 * mHighestPrice. It shows a hint when the field is empty or the price is out of range.
 */
package app.manuscript.callback;

import android.text.Editable;
import android.text.TextWatcher;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.manuscript.activity.EditPlanningInfoActivity;

public class PriceInputWatcher implements TextWatcher {
    public final EditPlanningInfoActivity activity;

    public PriceInputWatcher(EditPlanningInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs before the text is read, so any edit it makes to s is what gets parsed.
        AppHelper.limitDecimalInput(s, 4, 1);
        String text = s.toString();
        if (AppHelper.isBlank(text)) {
            activity.mTvPriceRemind.setText(UiUtils.getString2(R.string.enter_price_remind));
        } else {
            double dbPrice = Double.parseDouble(text);
            // mLowestPrice is compared with the price times 100, while mHighestPrice is compared
            // with the price as typed. For example, 12.5 gives 1250, which is too low when
            // mLowestPrice is 2000.
            if (dbPrice * 100 < activity.mLowestPrice) {
                // The lowest price is shown through AppHelper.formatCents with argument 1, while
                // the highest is shown as its plain value.
                activity.mTvPriceRemind.setText(UiUtils.getFormattedString(R.string.price_can_not_lower_than_remind, AppHelper.formatCents(String.valueOf(activity.mLowestPrice), 1)));
            } else if (dbPrice > activity.mHighestPrice) {
                activity.mTvPriceRemind.setText(UiUtils.getFormattedString(R.string.highest_price_remind, String.valueOf(activity.mHighestPrice)));
            } else {
                activity.mTvPriceRemind.setText("");
            }
        }
    }
}
