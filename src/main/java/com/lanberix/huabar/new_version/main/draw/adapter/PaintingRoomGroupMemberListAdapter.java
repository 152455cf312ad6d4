/*
 * Binds group members into cells that show an avatar, a nickname and a role badge whose text and
 * background depend on the member type.
 */
package com.lanberix.huabar.new_version.main.draw.adapter;

import android.content.Context;
import android.widget.TextView;

import core.shared.app.ui.utils.ImageLoadHelper;
import com.lanberix.huabar.new_version.utils.GeneralUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.model.PaintingUser;
import com.lanberix.huabar.new_version.view.recyclerview.CommonAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;

import java.util.List;

public class PaintingRoomGroupMemberListAdapter extends CommonAdapter<PaintingUser> {

    public PaintingRoomGroupMemberListAdapter(Context context, List<PaintingUser> data) {
        super(context, R.layout.list_item_painting_room_member, data);
    }

    @Override
    public void convert(ViewHolder holder, PaintingUser bean, int position) {
        SimpleDraweeView draweeView = (SimpleDraweeView) holder.getView(R.id.iv_user_avatar);
        // safeString turns a null avatar URL or nickname into an empty string, so a missing value
        // never reaches the loader or the TextView.
        ImageLoadHelper.loadImage(draweeView, GeneralUtils.safeString(bean.getFaceUrl()));
        holder.setText(R.id.tv_user_nickname, GeneralUtils.safeString(bean.getNickName()));
        TextView tvUserRole = (TextView) holder.getView(R.id.tv_user_role);
        // member type 1: owner, 2: guest, otherwise visitor
        if (bean.getRoomMemberType() == 1) {
            // Each branch sets both the text and the background, because a recycled row still
            // holds the badge of the member it showed before.
            tvUserRole.setText(R.string.short_name_owner);
            tvUserRole.setBackgroundResource(R.drawable.shape_bg_ff593e_r2);
        } else if (bean.getRoomMemberType() == 2) {
            tvUserRole.setText(R.string.short_name_guest);
            tvUserRole.setBackgroundResource(R.drawable.shape_bg_29cc88_r2);
        } else {
            tvUserRole.setText(R.string.short_name_visitor);
            tvUserRole.setBackgroundResource(R.drawable.shape_bg_a473f7_r2);
        }
    }
}
