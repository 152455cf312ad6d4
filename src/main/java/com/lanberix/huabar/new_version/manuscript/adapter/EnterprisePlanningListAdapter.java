/*
 * Binds enterprise demand entries to list rows: title, content, creation date formatted as
 * yyyy-MM-dd, and price placed into the service price string.
 */
package com.lanberix.huabar.new_version.manuscript.adapter;

import android.content.Context;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.model.enterprise_planning.EnterpriseDemandBean;
import com.lanberix.huabar.new_version.view.recyclerview.CommonAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;

import java.util.List;

public class EnterprisePlanningListAdapter extends CommonAdapter<EnterpriseDemandBean> {
    public EnterprisePlanningListAdapter(Context context, int layoutId, List<EnterpriseDemandBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(ViewHolder holder, EnterpriseDemandBean planning, int position) {
        holder.setText(R.id.tv_planning_title, planning.getTitle());
        holder.setText(R.id.tv_planning_description, planning.getContent());
        holder.setText(R.id.tv_plan_create_time, AppHelper.formatDate(planning.getTime(), "yyyy-MM-dd"));
        // The price is first made a string by concatenation because formatCents is given a string
        // here, along with the argument 2.
        holder.setText(R.id.tv_planning_price, UiUtils.getFormattedString(R.string.service_price, AppHelper.formatCents("" + planning.getPrice(), 2)));

    }
}
