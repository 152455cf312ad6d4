/*
 * Compares two values as numbers taken from their toString text, after removing a single leading
 * "0" from each. For example, "07" against "12" gives 7 - 12 = -5. The plain difference is
 * returned, so its sign gives the order.
 */
package app.manuscript.pricing;

import com.lanberix.huabar.new_version.view.dialog.HDatePickDialogToWeek;

import java.util.Comparator;

// 自定义的字符串比较器
public class WeekNumericComparator implements Comparator<Object> {

    public final HDatePickDialogToWeek week;

    public WeekNumericComparator(HDatePickDialogToWeek week) {
        this.week = week;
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
