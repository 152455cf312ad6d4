/*
 * Renders VIP privilege items that carry a card type, setting the title, icon, info text and
 * background. A daily coin button is shown only when the coin is unclaimed and the card matches
 * the user's current VIP tier. bind stores the privilege in the button's tag so the shared click
 * listener can find the tapped item, and unbind clears it. Every path through convert ends in
 * exactly one of the two.
 */
package com.lanberix.huabar.new_version.main.vip.adapters;

import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.vip.Vip;
import com.lanberix.huabar.new_version.model.VipPrivilege;
import com.lanberix.huabar.new_version.utils.ImageUtil;
import com.lanberix.huabar.new_version.view.recyclerview.base.ItemViewDelegate;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;
import com.lanberix.huabar.utils.PGUtil;

public class VipPrivilegesDelegate implements ItemViewDelegate<VipPrivilege> {

    private View.OnClickListener mClickListener;

    public VipPrivilegesDelegate(View.OnClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    @Override
    public boolean isForViewType(VipPrivilege vipPrivilege, int position) {
        return !PGUtil.isStringNull(vipPrivilege.getCardType());
    }

    /**
     * Hides the coin button and drops its tag, so a recycled row leaves no stale privilege for the
     * click listener.
     */
    private void unbind(ViewHolder holder) {
        holder.setVisible(R.id.tv_get_daily_coin, false);
        holder.setTag(R.id.tv_get_daily_coin, R.id.tv_get_daily_coin, null);
    }

    private void bind(ViewHolder holder, VipPrivilege vipPrivilege) {
        holder.setVisible(R.id.tv_get_daily_coin, true);
        holder.setOnClickListener(R.id.tv_get_daily_coin, mClickListener);
        // The tag is stored with the button's own id as its key, and the click listener must use
        // that same key to read it back.
        holder.setTag(R.id.tv_get_daily_coin, R.id.tv_get_daily_coin, vipPrivilege);
    }

    @Override
    public void convert(ViewHolder holder, VipPrivilege vipPrivilege, int position) {
        holder.setText(R.id.tv_privilege_title, vipPrivilege.getTitle());
        ImageUtil.loadImageWithFresco((SimpleDraweeView) holder.getView(R.id.iv_privilege_icon), vipPrivilege.getIcon());
        // A spannable, when present, replaces the plain info text.
        if (vipPrivilege.getSpannable() != null) {
            holder.setText(R.id.tv_privilege_info, vipPrivilege.getSpannable());
        } else {
            holder.setText(R.id.tv_privilege_info, vipPrivilege.getInfo());
        }
        // Any bgType other than "normal", including null, gets the highlighted background.
        if ("normal".equals(vipPrivilege.getBgType())) {
            holder.itemView.setBackgroundResource(R.drawable.shape_bg_trans_434343_r5);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.shape_bg_rec_fffcda_b434343_r5);
        }

        if (vipPrivilege.isDailyCoin()) {
            // A claimed coin always hides the button, whatever the tier.
            if (vipPrivilege.isCoinObtained()) {
                unbind(holder);
                return;
            }

            // Tiers are checked in the order black, gold, green, and only the first one Vip
            // reports is compared. For example, a gold member sees the button on a "gold" card but
            // not on a "green" one.
            if (Vip.get().isVipBlack()) {
                if ("black".equals(vipPrivilege.getCardType())) {
                    bind(holder, vipPrivilege);
                    return;
                }
            } else if (Vip.get().isVipGold()) {
                if ("gold".equals(vipPrivilege.getCardType())) {
                    bind(holder, vipPrivilege);
                    return;
                }
            } else if (Vip.get().isVipGreen()) {
                if ("green".equals(vipPrivilege.getCardType())) {
                    bind(holder, vipPrivilege);
                    return;
                }
            }
        }

        // Reached for items without a daily coin and for cards that do not match the user's tier.
        unbind(holder);

    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_vip_privilege;
    }
}
