/*
 * Shows each integer as text with the yuan suffix in tv_option_item; for example, 50 becomes
 * "50元".
 */
package com.lanberix.huabar.new_version.view.dialog.adapter;

import android.content.Context;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.view.recyclerview.CommonAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;

import java.util.List;

public class WithdrawAmountOptionsAdapter extends CommonAdapter<Integer> {

    public WithdrawAmountOptionsAdapter(Context context, int layoutId, List<Integer> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(ViewHolder holder, Integer integer, int position) {
        holder.setText(R.id.tv_option_item,integer + "元");
    }
}
