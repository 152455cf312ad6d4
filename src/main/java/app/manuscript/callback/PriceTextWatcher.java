/*
 * Checks the price typed into EnterOrderInfoActivity after each edit and keeps the latest text in
 * price. It writes a hint to tv_price_remind: a prompt when the field is empty, the allowed
 * minimum or maximum when the price is out of range, and nothing when it is within range.
 */
package app.manuscript.callback;

import android.text.Editable;
import android.text.TextWatcher;

import app.util2.StringUtil;

import com.lanberix.huabar.new_version.manuscript.activity.EnterOrderInfoActivity;

import static app.util2.StringUtil.isBlank;

public class PriceTextWatcher implements TextWatcher {
    public final EnterOrderInfoActivity activity;
    public String price;

    public PriceTextWatcher(EnterOrderInfoActivity activity) {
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
        // limitDecimalInput edits s before it is read, so price holds the limited text.
        StringUtil.limitDecimalInput(s, 4, 1);
        price = s.toString();

        if (isBlank(price)) {
            activity.tv_price_remind.setText("请输入价格");
            return;
        }
        Double realPrice = Double.parseDouble(price);

        // Both bounds are inclusive: a price equal to minPrice or maxPrice clears the hint.
        if (realPrice < activity.minPrice) {
            activity.tv_price_remind.setText("可设置的最低价格为" + activity.minPrice + "元");
        } else if (realPrice > activity.maxPrice) {
            activity.tv_price_remind.setText("可设置的最高价格为" + activity.maxPrice+ "元");
        } else {
            activity.tv_price_remind.setText("");
        }
    }
}
