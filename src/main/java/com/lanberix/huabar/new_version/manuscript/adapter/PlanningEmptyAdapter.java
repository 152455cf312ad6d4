/*
 * Inflates the given row layout once for each participator but binds no data, so every row shows
 * the layout exactly as it is defined, whatever the item or position.
 */
package com.lanberix.huabar.new_version.manuscript.adapter;

import android.content.Context;

import com.lanberix.huabar.new_version.model.enterprise_planning.EnterprisePlanningParticipator;
import com.lanberix.huabar.new_version.view.recyclerview.CommonAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;

import java.util.List;

public class PlanningEmptyAdapter extends CommonAdapter<EnterprisePlanningParticipator> {
    public PlanningEmptyAdapter(Context context, int layoutRes, List<EnterprisePlanningParticipator> dataList) {
        super(context, layoutRes, dataList);
    }

    /**
     * No per-row binding happens, so nothing in a row depends on itemData or position.
     */
    @Override
    public void convert(ViewHolder holder, EnterprisePlanningParticipator itemData, int position) {

    }

}
