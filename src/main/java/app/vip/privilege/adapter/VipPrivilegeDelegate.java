/*
 * Recycler item delegate for privileges with a non-blank card type, drawn with item_vip_privilege.
 * It fills in the title, icon and info text, picks one of two backgrounds, and decides whether to
 * offer the daily coin button. The button shows only for a daily-coin privilege that is not yet
 * claimed, and only on the item whose card type is the first card the user owns per VipCardCache,
 * checked black, then gold, then green. Every other case hides it. A shown button carries the
 * privilege for the shared click listener.
 */
package app.vip.privilege.adapter;

import android.view.View;

import app.util.ImageUtils;
import app.util2.AppHelper;
import app.vip.VipCardCache;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.model.VipPrivilege;
import com.lanberix.huabar.new_version.view.recyclerview.base.ItemViewDelegate;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;

public class VipPrivilegeDelegate implements ItemViewDelegate<VipPrivilege> {

    public View.OnClickListener clickListener;

    public VipPrivilegeDelegate(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_vip_privilege;
    }

    @Override
    public boolean isForViewType(VipPrivilege item, int position) {
        return !AppHelper.isBlank(item.getCardType());
    }

    @Override
    public void convert(ViewHolder holder, VipPrivilege vipPrivilege, int position) {
        holder.setText(R.id.tv_privilege_title, vipPrivilege.getTitle());
        ImageUtils.setDraweeUri((SimpleDraweeView) holder.getView(R.id.iv_privilege_icon),vipPrivilege.getIcon());
        // A prepared spannable takes precedence over the plain info text.
        if (vipPrivilege.getSpannable() != null) {
            holder.setText(R.id.tv_privilege_info, vipPrivilege.getSpannable());
        } else {
            holder.setText(R.id.tv_privilege_info, vipPrivilege.getInfo());
        }
        // Any bgType other than "normal", including null, gets the second background.
        if ("normal".equals(vipPrivilege.getBgType())) {
            holder.itemView.setBackgroundResource(R.drawable.shape_bg_trans_434343_r5);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.shape_bg_rec_fffcda_b434343_r5);
        }
        if (vipPrivilege.isDailyCoin()) {
            if (vipPrivilege.isCoinObtained()) {
                hideDailyCoin(holder);
            } else {
                // Only the first owned card in this order counts; a user owning both black and
                // gold sees the button only on the "black" item.
                if (VipCardCache.getInstance().isBlackOwned()) {
                    if ("black".equals(vipPrivilege.getCardType())) {
                        showDailyCoin(holder, vipPrivilege);
                        return;
                    }
                } else if (VipCardCache.getInstance().isGoldOwned()) {
                    if ("gold".equals(vipPrivilege.getCardType())) {
                        showDailyCoin(holder, vipPrivilege);
                        return;
                    }
                } else if (VipCardCache.getInstance().isGreenOwned()) {
                    if ("green".equals(vipPrivilege.getCardType())) {
                        showDailyCoin(holder, vipPrivilege);
                        return;
                    }
                }
                // Reached when no card is owned or the card type does not match the owned card;
                // matching branches return early.
                hideDailyCoin(holder);
            }
        } else {
            hideDailyCoin(holder);
        }
    }

    public final void hideDailyCoin(ViewHolder holder) {
        holder.setVisible(R.id.tv_get_daily_coin, false);
        // Clearing the stored privilege keeps a recycled row from handing the listener another
        // item's data.
        holder.setTag(R.id.tv_get_daily_coin, R.id.tv_get_daily_coin, null);
    }

    public final void showDailyCoin(ViewHolder holder, VipPrivilege vipPrivilege) {
        holder.setVisible(R.id.tv_get_daily_coin, true);
        holder.setOnClickListener(R.id.tv_get_daily_coin, clickListener);
        // The privilege is stored on the button so the shared listener can tell which item was
        // tapped.
        holder.setTag(R.id.tv_get_daily_coin, R.id.tv_get_daily_coin, vipPrivilege);
    }
}
