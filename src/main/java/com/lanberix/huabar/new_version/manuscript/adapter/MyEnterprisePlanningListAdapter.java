/*
 * Fills one row of the user's enterprise demand list from an EnterpriseDemandBean. It shows the
 * title, content, formatted price and imprest in 元, publish date, status text, bidder count and
 * end time. The painter's nickname appears only while the demand is in progress.
 */
package com.lanberix.huabar.new_version.manuscript.adapter;

import android.content.Context;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.model.enterprise_planning.EnterpriseDemandBean;
import com.lanberix.huabar.new_version.model.enterprise_planning.EnterpriseDemandStatus;
import com.lanberix.huabar.new_version.view.recyclerview.CommonAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;

import java.util.List;

public class MyEnterprisePlanningListAdapter extends CommonAdapter<EnterpriseDemandBean> {

    public MyEnterprisePlanningListAdapter(Context context, int layoutId, List<EnterpriseDemandBean> dataSet) {
        super(context, layoutId, dataSet);
    }

    @Override
    public void convert(ViewHolder viewHolder, EnterpriseDemandBean bean, int position) {
        viewHolder.setText(R.id.tv_cid_title, bean.getTitle());
        viewHolder.setText(R.id.tv_order_title, bean.getContent());
        // The price goes through formatCents with the argument 1, and the 元 unit is appended after
        // that.
        viewHolder.setText(R.id.tv_order_price, AppHelper.formatCents(String.valueOf(bean.getPrice()), 1) +" 元");
        // Calling equals on the literal means a null status just hides the nickname. The explicit
        // hide in the else branch clears a nickname left on a reused row.
        if("ing".equals(bean.getStatus())){
            viewHolder.setVisible(R.id.tv_nickname,true);
            // The colon here is full width, while the publish-time label uses an ASCII colon and a
            // space.
            viewHolder.setText(R.id.tv_nickname, UiUtils.getString2(R.string.painter).concat("：").concat(bean.getServerNick()));
        }else{
            viewHolder.setVisible(R.id.tv_nickname,false);
        }
        viewHolder.setText(R.id.tv_publish_time, UiUtils.getString2(R.string.publish_time).concat(": ").concat(AppHelper.formatDate(bean.getTime(),"yyyy-MM-dd")));
        viewHolder.setText(R.id.tv_service_status, EnterpriseDemandStatus.getStatusText(bean.getStatus()));
        // The bidder count is written into tv_imprest_amount, the end time into tv_order_message
        // and the imprest into tv_order_deadline.
        viewHolder.setText(R.id.tv_imprest_amount, String.valueOf( bean.getBiddersNum()));
        viewHolder.setText(R.id.tv_order_message, bean.getEndTime());
        viewHolder.setText(R.id.tv_order_deadline,  AppHelper.formatCents(String.valueOf(bean.getImprest()), 1) +" 元");
    }
}
