/*
 * Orders values by the integer their toString gives after dropping one leading "0", so "09" sorts
 * before "10". The result is the difference of the two integers, which is negative when the first
 * value is smaller.
 */
package app.manuscript.pricing;

import com.lanberix.huabar.new_version.view.dialog.HDatePickDialog;

import java.util.Comparator;

/**
 * 自定义的字符串比较器
 */
public class NumericStringComparator implements Comparator<Object> {

    public final HDatePickDialog dialog;

    public NumericStringComparator(HDatePickDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public int compare(Object a, Object b) {
        String as = a.toString();
        String bs = b.toString();
        if (as.startsWith("0")) {
            as = as.substring(1);
        }
        if (bs.startsWith("0")) {
            bs = bs.substring(1);
        }
        return Integer.parseInt(as) - Integer.parseInt(bs);
    }
}
