/*
 * Base popup for advanced search, holding helpers its subclasses share. It marks hot words that
 * appear among already chosen tags. It splits a stored range string back into two text fields and
 * opens a date picker seeded from a field's text. A range is stored as "low,high" joined by a
 * comma, and an empty side means that bound is open. getFilterMap returns null in this class.
 */
package com.lanberix.huabar.new_version.view.pops;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.widget.TextView;

import app.util2.CommonUtil;
import core.shared.app.ui.view.listener.DateSettledListener;

import com.lanberix.huabar.new_version.model.SearchHotWords;
import com.lanberix.huabar.new_version.view.dialog.HDatePickDialog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * 高级搜索父界面
 */

public abstract class AdvancedSearchPopupWindow extends BasePopupWindow {
    /**
     * Separator between the lower and upper bound of a stored range, such as "3,10" or "3,".
     */
    public final String TAGS_SEPARATOR = ",";

    public AdvancedSearchPopupWindow(@NonNull Activity activity) {
        super(activity);
    }

    //判断是否是已选条件
    public void isSelected(SearchHotWords hotWords, String[] tags) {
        // With null or empty tags, isSelected keeps its current value.
        if (tags == null || tags.length == 0)
            return;

        for (int i = 0; i < tags.length; i++) {
            // Only sets the flag to true and never back to false. The loop stops at the first
            // equal tag.
            if (hotWords.hotWords.equals(tags[i])) {
                hotWords.isSelected = true;
                break;
            }
        }
    }

    //恢复输入框的值
    public void recoverText(TextView tv1, TextView tv2, String origin) {
        if (CommonUtil.isEmpty(origin)) return;
        // A value with no comma, such as "5", leaves both fields untouched.
        if (origin.contains(TAGS_SEPARATOR)) {
            int index = origin.indexOf(TAGS_SEPARATOR);
            // The limit of -1 keeps trailing empty strings, so "3," splits into ["3", ""] and ",5"
            // into ["", "5"]. Both give two entries, which makes values[1] safe to read.
            String[] values = origin.split(TAGS_SEPARATOR, -1);
            // A leading comma means only an upper bound was stored. For example, ",5" sets only
            // tv2, to "5".
            if (index == 0) {
                if (!CommonUtil.isEmpty(values[1])) {
                    tv2.setText(values[values.length - 1]);
                }
            } else if (index == origin.length() - 1) {
                if (!CommonUtil.isEmpty(values[0])) {
                    tv1.setText(values[0]);
                }
            } else {
                // A comma in the middle fills both fields. For example, "3,5" puts 3 in tv1 and 5
                // in tv2.
                if (!CommonUtil.isEmpty(values[0])) {
                    tv1.setText(values[0]);
                }
                if (!CommonUtil.isEmpty(values[1])) {
                    tv2.setText(values[1]);
                }
            }
        }
    }

    public void showDatePickDialog(final TextView tv) {
        int year = 0;
        int month = 0;
        int day = 0;
        String currentDate = tv.getText().toString();

        if (CommonUtil.isEmpty(currentDate)) {
            Calendar calendar = Calendar.getInstance(Locale.CHINA);
            year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, so 1 is added to match the 1-based month read from the
            // text in the other branch.
            month = calendar.get(Calendar.MONTH) + 1;
            day = calendar.get(Calendar.DAY_OF_MONTH);
        } else {
            // Expects yyyyMMdd text. For example, "20150312" gives year 2015, month 3 and day 12.
            year = Integer.parseInt(currentDate.substring(0, 4));
            month = Integer.parseInt(currentDate.substring(4, 6));
            day = Integer.parseInt(currentDate.substring(6));
        }

        HDatePickDialog dialog = new HDatePickDialog(mContext, 3);
        // The earliest date the picker offers is year 2013, month 7, day 1.
        dialog.setDateRangeStart(2013, 7, 1);//设置时间范围
        dialog.setSelectedItem(year, month, day);//设置选中的item
        dialog.show();
        dialog.setOnDateSettledListener(new DateSettledListener(this, tv));
    }

    public HashMap<String, String> getFilterMap() {
        return null;
    }
}
