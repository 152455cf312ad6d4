/*
 * Fills each participant row of a planning detail list: accept button, chat button, avatar block,
 * nickname, level icons, rating, note and fan counts, offer text, price and up to three reference
 * images. The constructor casts the context to OnGetStatusListener, and every click target casts
 * it to View.OnClickListener, so the context must implement both. setOnGetStatusListener can
 * replace the status source later. convert asks that listener for the planning status on every row
 * and hides the accept button when the status is "del" or "waitimp".
 */
package com.lanberix.huabar.new_version.manuscript.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.ImageUtils;
import app.util.UiUtils;
import app.util2.AppHelper;
import app.util2.EmojiText;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.model.enterprise_planning.EnterprisePlanningParticipator;
import com.lanberix.huabar.new_version.view.CustomUserAvatarLayout;
import com.lanberix.huabar.new_version.view.ratingbar.BaseRatingBar;
import com.lanberix.huabar.new_version.view.recyclerview.CommonAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;

import java.util.List;

public class DetailParticipatorAdapter extends CommonAdapter<EnterprisePlanningParticipator> {
    /**
     * Supplies the planning's current status string, which convert reads once per bound row.
     */
    public interface OnGetStatusListener {
        String onGetStatus();
    }

    /**
     * Starts out as the context itself, and convert calls it without a null check.
     */
    public OnGetStatusListener mListener;

    public DetailParticipatorAdapter(Context context, int layoutId, List<EnterprisePlanningParticipator> datas) {
        super(context, layoutId, datas);
        mListener = (OnGetStatusListener) mContext;
    }

    public void setOnGetStatusListener(OnGetStatusListener listener) {
        mListener = listener;
    }


    /**
     * Shows or hides one of three image slots, with positions 0, 1 and 2 selecting
     * board_image_one, two and three. A null note or a blank nail path hides the slot. Otherwise
     * the note becomes the slot's tag, the context becomes its click listener, and the thumbnail
     * loads from the nail path.
     */
    private void setVisible(ViewHolder helper, int position, Note note) {
        // This starting value is the slot used when position is none of 0 to 2.
        int imgLayoutId = R.id.board_image_one;
        if (note == null || AppHelper.isBlank(note.getNailPath())) {
            if (position == 0) helper.setVisible(R.id.board_image_one, false);
            if (position == 1) helper.setVisible(R.id.board_image_two, false);
            if (position == 2) helper.setVisible(R.id.board_image_three, false);
        } else {
            if (position == 0) imgLayoutId = R.id.board_image_one;
            if (position == 1) imgLayoutId = R.id.board_image_two;
            if (position == 2) imgLayoutId = R.id.board_image_three;
            helper.setTag(imgLayoutId, note);
            helper.setOnClickListener(imgLayoutId, (View.OnClickListener) mContext);
            helper.setVisible(imgLayoutId, true);
            SimpleDraweeView draweeView = (SimpleDraweeView) helper.getView(imgLayoutId);
            ImageUtils.setDraweeUri(draweeView, note.getNailPath());
        }
    }

    @Override
    public void convert(ViewHolder holder, EnterprisePlanningParticipator participator, int position) {
        // Because the status is read per row, a status change shows on the next rebind without
        // rebuilding the adapter.
        String status = mListener.onGetStatus();
        if ("del".equals(status) || "waitimp".equals(status)) {
            holder.setVisible(R.id.tv_plan_accept, false);
        } else {
            // "y" turns the button into an active agree button that carries the participator as
            // its tag for the context's click handler.
            if ("y".equals(participator.getCustom_button())) {
                holder.setTag(R.id.tv_plan_accept, participator);
                holder.setText(R.id.tv_plan_accept, UiUtils.getString2(R.string.agreeButton));
                holder.setVisible(R.id.tv_plan_accept, true);
                holder.setOnClickListener(R.id.tv_plan_accept, (View.OnClickListener) mContext);
            } else {
                // Any other value shows the in-progress text. The tag and listener are cleared so
                // that a recycled row cannot fire with an earlier participator.
                holder.setVisible(R.id.tv_plan_accept, true);
                holder.setTag(R.id.tv_plan_accept, null);
                holder.setText(R.id.tv_plan_accept, UiUtils.getString2(R.string.manuscript_ing));
                holder.setOnClickListener(R.id.tv_plan_accept, null);
            }
        }
        // The chat button always carries this row's participator, and the context handles the
        // click.
        holder.setTag(R.id.tv_plan_chat, participator);
        holder.setOnClickListener(R.id.tv_plan_chat, (View.OnClickListener) mContext);
        CustomUserAvatarLayout contentAvatar = (CustomUserAvatarLayout) holder.getView(R.id.note_author_avatar_layout1);
        contentAvatar.setAvatarUrl(participator.getFaceUrl())
                .setUserJid(participator.getJid())
                .setIsVip(participator.isVip())
                .setJinLiId(participator.getJinLiId())
                .setPainterType(participator.getPainterType())
                .setAvatarSize(UiUtils.dpToPx(40), UiUtils.dpToPx(15));
        holder.setText(R.id.board_author_nickname, AppHelper.isBlank(participator.getNickname()) ? "" : EmojiText.replaceFaceCodes(participator.getNickname()));
        UiUtils.setTextColorActive((TextView) holder.getView(R.id.board_author_nickname), participator.isVip());
        // The trailing null and 4 are passed through to UiUtils as they are.
        UiUtils.setLevelIconPair(mContext, participator.isVip(), Integer.valueOf(participator.getGrade()), (ImageView) holder.getView(R.id.image_user_vip_level), (ImageView) holder.getView(R.id.image_user_vip_anim), null, 4);
        BaseRatingBar ratingBar = (BaseRatingBar) holder.getView(R.id.rb_order_estimate);
        ratingBar.setRating(participator.getScore());
        // A negative count is shown as 0; for example a fansnum of -1 shows 0 fans while 12 shows
        // 12.
        int fansNum = (Integer.valueOf(participator.getFansnum()) >= 0 ? Integer.valueOf(participator.getFansnum()) : 0);
        int showNoteNum = (Integer.valueOf(participator.getNotenum()) >= 0 ? Integer.valueOf(participator.getNotenum()) : 0);
        holder.setText(R.id.tv_fans_info, UiUtils.getFormattedString(R.string.note_and_fans_num, showNoteNum, fansNum));
        holder.setText(R.id.et_goods_description, EmojiText.replaceFaceCodes(participator.getContent()));
        // The price goes through formatCents with argument 1 before it is placed into the
        // public_price_ string.
        holder.setText(R.id.tv_public_price, UiUtils.getFormattedString(R.string.public_price_, AppHelper.formatCents(participator.getPrice(), 1)));

        // Slots past the list size are hidden. With 1 image, slot 0 is shown and slots 1 and 2 are
        // hidden on the first pass. With 2 images, slot 2 is hidden when i reaches 1. With 3
        // images, all three slots are filled.
        if (!AppHelper.isListEmpty(participator.getReferenceImages())) {
            int length = participator.getReferenceImages().size();
            for (int i = 0; i < length; i++) {
                setVisible(holder, i, participator.getReferenceImages().get(i));
                if (length == 1) {
                    setVisible(holder, 1, null);
                    setVisible(holder, 2, null);
                }
                if (length == 2 && i == length - 1) {
                    setVisible(holder, 2, null);
                }
            }
        } else {
            // With no reference images at all, every slot is hidden so a recycled row shows none.
            setVisible(holder, 0, null);
            setVisible(holder, 1, null);
            setVisible(holder, 2, null);
        }
    }
}
