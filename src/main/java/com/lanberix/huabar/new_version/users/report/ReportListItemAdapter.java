/*
 * Binds each ReportItem to a row of list_item_report_option: the radio icon shows its isSelected
 * flag and the text shows its title. ReportActivity flips the flags and calls
 * notifyDataSetChanged, which reruns convert for the visible rows.
 */
package com.lanberix.huabar.new_version.users.report;

import android.content.Context;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.model.ReportItem;
import com.lanberix.huabar.new_version.view.recyclerview.CommonAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;

import java.util.List;

public class ReportListItemAdapter extends CommonAdapter<ReportItem> {
    public ReportListItemAdapter(Context context, int layoutId, List<ReportItem> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(ViewHolder holder, ReportItem o, int position) {
        holder.setImageResource(R.id.iv_report_selected,
                o.isSelected ? R.drawable.icon_radio_s : R.drawable.rb_circle_unchecked)
                .setText(R.id.tv_report_title, o.title);
    }
}
