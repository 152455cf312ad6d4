/*
 * Binds one ad information object per list row. Each row's ad view is moved into the row's
 * task_ad_root container and then rendered.
 */
package com.lanberix.huabar.new_version.main.me.adapter;

import android.content.Context;
import android.widget.LinearLayout;

import cn.admob.admobgensdk.ad.information.IADMobGenInformation;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.view.recyclerview.CommonAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;

import java.util.List;

public class DailyTaskAdAdapter extends CommonAdapter<IADMobGenInformation> {
    public DailyTaskAdAdapter(Context context, int layoutId, List<IADMobGenInformation> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, IADMobGenInformation information, int position) {
        // A null entry leaves the row untouched, so a recycled row keeps whatever ad it showed
        // before.
        if (null != information) {
            LinearLayout rootView = holder.getView(R.id.task_ad_root);
            // Clearing first keeps a recycled row from holding two ad views at once.
            rootView.removeAllViews();
            // 判断视图是否有被添加，否则会引起crash
            if (null != information.getInformationAdView().getParent()) {
                // Android throws when adding a view that already has a parent. The ad view is
                // therefore pulled out of its old LinearLayout, which also removes every other
                // child of that layout.
                LinearLayout parent = (LinearLayout) information.getInformationAdView().getParent();
                parent.removeAllViews();
            }
            rootView.addView(information.getInformationAdView());
            // render is called only after the ad view is attached to the row.
            information.render();
        }
    }
}
