/*
 * Binds room members to rows holding an avatar, a role tag and an eye icon. A null face URL is
 * loaded as an empty string. Only member type 2 gets the guest tag and may show the eye icon;
 * every other type shows the visitor tag with the icon hidden.
 */
package com.lanberix.openglnew.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanberix.huabar.new_version.utils.ImageUtil;
import app.shared.main.tools.view.TextUtil;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.model.PaintingUser;
import com.lanberix.huabar.new_version.view.recyclerview.CommonAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;

import java.util.List;

public class RoomUserListAdapter extends CommonAdapter<PaintingUser> {

    public RoomUserListAdapter(Context context, List<PaintingUser> data) {
        super(context, R.layout.list_item_group_painting_user, data);
    }

    @Override
    public void convert(ViewHolder holder, PaintingUser item, int position) {
        SimpleDraweeView image = (SimpleDraweeView) holder.getView(R.id.iv_user_avatar);
        ImageUtil.loadImage(image, TextUtil.nullToEmpty(item.getFaceUrl()));
        ImageView ivPaintingVisible = (ImageView) holder.getView(R.id.iv_painting_visible);
        TextView tvRoleTag = (TextView) holder.getView(R.id.tv_user_role_tag);
        if (item.getRoomMemberType() == 2) {
            // For guests the eye icon is shown only when the painting is not visible. For example,
            // isPaintingVisible false makes it VISIBLE, and the next line gives it the
            // invisible-eye image.
            ivPaintingVisible.setVisibility(item.isPaintingVisible() ? View.GONE : View.VISIBLE);
            ivPaintingVisible.setImageResource(item.isPaintingVisible() ? R.drawable.icon_eye_visible : R.drawable.icon_eye_invisible);
            tvRoleTag.setBackgroundResource(R.drawable.shape_bg_29cc88_r2);
            tvRoleTag.setText(R.string.short_name_guest);
        } else {
            // Explicitly hidden so a recycled guest row does not keep its eye icon.
            ivPaintingVisible.setVisibility(View.GONE);
            tvRoleTag.setBackgroundResource(R.drawable.shape_bg_a473f7_r2);
            tvRoleTag.setText(R.string.short_name_visitor);
        }
    }
}
