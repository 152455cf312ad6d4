/*
 * Binds painting rooms into cards with a size set by the caller: cover, name, owner, visitor and
 * online counts, a live preview of the painting unless the room is private, and badges for access,
 * room type and canvas type. Public previews get a query parameter that changes on every bind so
 * that a fresh image is requested. Tapping the owner avatar goes to a RoomCardClickListener built
 * for that card's room.
 */
package com.lanberix.huabar.new_version.main.draw.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import core.shared.app.ui.main.draw.adapter.RoomCardClickListener;
import core.shared.app.ui.utils.ImageLoadHelper;
import com.lanberix.huabar.new_version.utils.GeneralUtils;
import com.lanberix.huabar.new_version.utils.ResourceHelper;
import common.base.app.text.StringFilter;
import core.shared.canvas.room.helper.RoomTypeHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.model.PaintingRoom;
import com.lanberix.huabar.new_version.view.recyclerview.CommonAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;

import java.util.List;

public class PaintingRoomListAdapter extends CommonAdapter<PaintingRoom> {

    /**
     * Both stay 0 until their setters are called and are applied to every card, so they should be
     * set before binding begins.
     */
    public int mItemWidth, mItemHeight;
    public final String QN_URL_PARAM = "?v=";
    /**
     * Seeded with the current time in milliseconds and raised by one for each public card bound.
     * With a seed of 1000, the first public card loads "url?v=1001" and the next loads
     * "url?v=1002".
     */
    public long mQnRandomParam;
    /**
     * Shared across binds and emptied before each preview URL is built.
     */
    public final StringBuilder mBuilder = new StringBuilder();

    public PaintingRoomListAdapter(Context context, List<PaintingRoom> data) {
        super(context, R.layout.list_item_painting_room, data);
        mQnRandomParam = System.currentTimeMillis();
    }

    public void setItemHeight(int itemHeight) {
        mItemHeight = itemHeight;
    }

    public void setItemWidth(int itemWidth) {
        mItemWidth = itemWidth;
    }

    @Override
    public void convert(ViewHolder holder, PaintingRoom roomBean, int position) {
        SimpleDraweeView imageContent = (SimpleDraweeView) holder.getView(R.id.iv_list_item_cover);
        // The item view's existing layout params are changed in place to the configured width and
        // height.
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        params.width = mItemWidth;
        params.height = mItemHeight;
        ImageLoadHelper.loadImage(imageContent, TextUtils.isEmpty(roomBean.getCoverPicUrl()) ?
                "" : roomBean.getCoverPicUrl());

        // Room and owner names go through StringFilter before they are displayed.
        String value = StringFilter.filter(roomBean.getRoomName());
        holder.setText(R.id.tv_room_name, GeneralUtils.safeString(value))
                .setText(R.id.tv_user_nickname, GeneralUtils.safeString(StringFilter.filter(roomBean.getOwnerNickname())))
                .setText(R.id.tv_room_total_count, String.valueOf(roomBean.getVisitorCount()))
                .setText(R.id.tv_room_capacity, ResourceHelper.formatString(R.string.painting_room_user_count2_,
                        roomBean.getOnlineCount(), roomBean.getRoomCapacity()));

        boolean secretRoom = roomBean.isRoomPrivate();
        SimpleDraweeView frontCover = (SimpleDraweeView) holder.getView(R.id.iv_room_painting);
        if (!secretRoom) {
            // a changing query parameter keeps the live picture from being served from cache
            mQnRandomParam = mQnRandomParam + 1;
            // Clearing first stops the previous card's URL from being prefixed to this one.
            mBuilder.delete(0, mBuilder.length());
            ImageLoadHelper.loadImage(frontCover,mBuilder.append(GeneralUtils.safeString(roomBean.getRealTimePicUrl())).append(QN_URL_PARAM)
                    .append(mQnRandomParam).toString());
        }
        // Visibility is set for both cases because recycled cards keep the state of the room they
        // showed before.
        frontCover.setVisibility(secretRoom ? View.INVISIBLE : View.VISIBLE);
        holder.getView(R.id.iv_room_painting_invisible).setVisibility(secretRoom ? View.VISIBLE : View.INVISIBLE);

        SimpleDraweeView ownerAvatar = (SimpleDraweeView) holder.getView(R.id.iv_user_avatar);
        ImageLoadHelper.loadImage(ownerAvatar, GeneralUtils.safeString(roomBean.getOwnerFaceUrl()));
        ImageView roomPrivate = (ImageView) holder.getView(R.id.iv_room_private);

        // Private rooms show the lock icon, public rooms that do not need VIP show the free icon,
        // and public VIP rooms hide the badge.
        if(secretRoom){
            roomPrivate.setVisibility(View.VISIBLE);
            roomPrivate.setImageResource(R.drawable.icon_room_private_lock);
        } else {
            if(!roomBean.isRoomNeedVip()){
                roomPrivate.setVisibility(View.VISIBLE);
                roomPrivate.setImageResource(R.drawable.icon_painting_room_free);
            }else{
                roomPrivate.setVisibility(View.INVISIBLE);
            }
        }

        // Battle rooms show their battle status on one background; other rooms show live or
        // freedom on another.
        boolean battleRoom = RoomTypeHelper.isBattleRoom(roomBean.getRoomType());
        holder.setBackgroundRes(R.id.tv_room_type, battleRoom
                ? R.drawable.shape_ff593e_r10 : R.drawable.shape_bg_29cc88_r10);
        if (battleRoom) {
            holder.setText(R.id.tv_room_type, ResourceHelper.getString(roomBean.isBattleStatusBattling()
                    ? R.string.battle_status_battling : R.string.battle_status_waiting));
        } else {
            holder.setText(R.id.tv_room_type, ResourceHelper.getString(RoomTypeHelper.isLiveRoom(roomBean.getRoomType())
                            ? R.string.room_type_live : R.string.room_type_freedom));
        }
        holder.setImageResource(R.id.iv_canvas_type, RoomTypeHelper.getCanvasTypeIcon(roomBean.getCanvasType()));

        // A new listener is attached on every bind, so a recycled avatar always refers to the room
        // it now shows.
        ownerAvatar.setOnClickListener(new RoomCardClickListener(this, roomBean));

    }

}
