/*
 * Wraps WantToBeInvitedBean entries in a CommonAdapter with the given row layout. convert sets
 * nothing on the row, so each row shows its layout exactly as inflated.
 */
package com.lanberix.huabar.new_version.manuscript.adapter;

import android.content.Context;

import com.lanberix.huabar.new_version.model.WantToBeInvitedBean;
import com.lanberix.huabar.new_version.view.recyclerview.CommonAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;

import java.util.List;

public class EnterpriseParticipatorAdapter extends CommonAdapter<WantToBeInvitedBean> {


    public EnterpriseParticipatorAdapter(Context context, int layoutId, List<WantToBeInvitedBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(ViewHolder holder, WantToBeInvitedBean service, int position) {


    }
}
