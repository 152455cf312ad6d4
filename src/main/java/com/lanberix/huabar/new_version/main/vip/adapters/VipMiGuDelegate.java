/*
 * Renders VIP privilege items whose card type PGUtil.isStringNull reports as null. Each becomes a
 * row with an icon and open and close buttons. VipPrivilegesDelegate uses the negated test, so
 * each item goes to exactly one of the two delegates.
 */
package com.lanberix.huabar.new_version.main.vip.adapters;

import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.model.VipPrivilege;
import com.lanberix.huabar.new_version.utils.ImageUtil;
import com.lanberix.huabar.new_version.view.recyclerview.base.ItemViewDelegate;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;
import com.lanberix.huabar.utils.PGUtil;

public class VipMiGuDelegate implements ItemViewDelegate<VipPrivilege> {

    private View.OnClickListener mClickListener;

    public VipMiGuDelegate(View.OnClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    @Override
    public boolean isForViewType(VipPrivilege vipPrivilege, int position) {
        return PGUtil.isStringNull(vipPrivilege.getCardType());
    }

    @Override
    public void convert(ViewHolder holder, VipPrivilege vipPrivilege, int position) {
        ImageUtil.loadImageWithFresco((SimpleDraweeView) holder.getView(R.id.iv_privilege_icon), vipPrivilege.getIcon());
        // Both buttons share one listener, which has to tell them apart by view id.
        holder.setOnClickListener(R.id.tv_migu_open, mClickListener);
        holder.setOnClickListener(R.id.tv_migu_close, mClickListener);
        // Both branches set visibility, so a recycled row does not keep the previous item's state.
        // A getMiguRead value of 1 hides the close button, and any other value shows it.
        if (vipPrivilege.getMiguRead() == 1) {
            holder.setVisible(R.id.tv_migu_close, false);
        } else {
            holder.setVisible(R.id.tv_migu_close, true);
        }
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_migu_operate;
    }
}
