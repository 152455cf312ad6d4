/*
 * Recycler item delegate that renders privileges with a blank card type using the
 * item_migu_operate layout. It binds the icon, attaches one shared click listener to both the open
 * and close buttons, and hides the close button when getMiguRead() is 1. VipPrivilegeDelegate
 * claims the non-blank card types, so each item matches exactly one of the two delegates.
 */
package app.vip.privilege.adapter;

import android.view.View;

import app.util.ImageUtils;
import app.util2.AppHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.model.VipPrivilege;
import com.lanberix.huabar.new_version.view.recyclerview.base.ItemViewDelegate;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;

public class MiguOperateDelegate implements ItemViewDelegate<VipPrivilege> {

    public View.OnClickListener clickListener;

    public MiguOperateDelegate(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_migu_operate;
    }

    @Override
    public boolean isForViewType(VipPrivilege item, int position) {
        return AppHelper.isBlank(item.getCardType());
    }

    @Override
    public void convert(ViewHolder holder, VipPrivilege vipPrivilege, int position) {
        ImageUtils.setDraweeUri((SimpleDraweeView) holder.getView(R.id.iv_privilege_icon),vipPrivilege.getIcon());
        // Both buttons share one listener, which can tell them apart only by view id.
        holder.setOnClickListener(R.id.tv_migu_open, clickListener);
        holder.setOnClickListener(R.id.tv_migu_close, clickListener);
        // Any value other than 1 shows the close button; the explicit else restores it on a
        // recycled holder.
        if (vipPrivilege.getMiguRead()== 1) {
            holder.setVisible(R.id.tv_migu_close, false);
        } else {
            holder.setVisible(R.id.tv_migu_close, true);
        }
    }
}
