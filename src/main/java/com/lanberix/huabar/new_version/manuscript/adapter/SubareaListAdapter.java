/*
 * Binds painter service entries into list rows with profile details, counts, a rating, a price, a
 * description, up to three note thumbnails and an invitation button driven by the bean's button
 * code. One caller-supplied click listener is attached to the invitation button, the avatar image
 * and each thumbnail. The bound bean or Note is stored as each view's tag so the listener can tell
 * what was tapped. totalNum, set through setTotalNum and cleared by reSetTotalNum, selects the one
 * row that shows the reminder footer.
 */
package com.lanberix.huabar.new_version.manuscript.adapter;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.manuscript.listener.SubareaTouchListener;
import app.util.ImageUtils;
import app.util.UiUtils;
import app.util.UserUtils;
import app.util2.AppHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.model.PainterServiceBean;
import com.lanberix.huabar.new_version.view.CustomUserAvatarLayout;
import com.lanberix.huabar.new_version.view.ratingbar.BaseRatingBar;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SubareaListAdapter extends ManuscriptAdapter<Object> {
    public View.OnClickListener mClickListener;
    /**
     * Holds the three thumbnail views of whichever row was bound most recently, because convert
     * overwrites all three slots on every bind.
     */
    public SimpleDraweeView[] mNoteImages;
    /**
     * The focus point (0.5, 0.3) means horizontally centred and 30% down from the top when
     * thumbnails are cropped.
     */
    public PointF imageFocusPoint;
    /**
     * -1 means no row shows the reminder; otherwise it is the 1-based position of the row that
     * does.
     */
    public int totalNum = -1;

    public SubareaListAdapter(Context context, int layoutRes, List<Object> dataList, View.OnClickListener listener) {
        super(context, layoutRes, dataList);
        this.mClickListener = listener;
        imageFocusPoint = new PointF(0.5f, 0.3f);
        mNoteImages = new SimpleDraweeView[3];
    }

    @Override
    public void convert(ViewHolder holder, Object itemData, int position) {
        // Despite the Object type, every item must be a PainterServiceBean, or this cast throws
        // ClassCastException.
        PainterServiceBean bean = (PainterServiceBean) itemData;
        holder.setVisible(R.id.tv_extra_info, false);
        // When the bean's jid equals AppHelper.getUserDirectory(), the invitation button is hidden
        // and gets no listener or tag.
        if (AppHelper.getUserDirectory().equals(bean.getJid())) {
            holder.setVisible(R.id.tv_send_invitation, false);
        } else {
            holder.setVisible(R.id.tv_send_invitation, bean.getButton() != null);
            // "y", "n" and "w" pick the label and background. Any other value keeps whatever label
            // the view already had, but the listener and tag are still set. A null button hides
            // the view.
            if (bean.getButton() != null) {
                if (bean.getButton().equals("y")) {
                    holder.setText(R.id.tv_send_invitation, UiUtils.getString2(R.string.entrance1));
                    holder.setBackgroundRes(R.id.tv_send_invitation, R.drawable.shape_btn_bg_29cc88_r15);
                } else if (bean.getButton().equals("n")) {
                    holder.setText(R.id.tv_send_invitation, UiUtils.getString2(R.string.manuscript_ing));
                    holder.setBackgroundRes(R.id.tv_send_invitation, R.drawable.shape_btn_bg_f5a623_r15);
                } else if (bean.getButton().equals("w")) {
                    holder.setText(R.id.tv_send_invitation, "等待中");
                    holder.setBackgroundRes(R.id.tv_send_invitation, R.drawable.shape_btn_bg_f5a623_r15);
                }
                holder.setOnClickListener(R.id.tv_send_invitation, mClickListener);
                // The bean tag lets the shared listener tell which painter's button was tapped.
                holder.setTag(R.id.tv_send_invitation, bean);
            }
        }

        holder.setText(R.id.board_author_nickname, UserUtils.getDisplayName(bean));
        UiUtils.setTextColorActive((TextView) holder.getView(R.id.board_author_nickname), bean.ismember());

        CustomUserAvatarLayout avatarLayout = (CustomUserAvatarLayout) holder.getView(R.id.note_author_avatar_layout1);
        avatarLayout.setAvatarUrl(bean.getFaceurl())
                .setUserJid(bean.getJid())
                .setIsVip(bean.ismember())
                .setAvatarSize(UiUtils.dpToPx(40))
                .setPainterVSize(UiUtils.dpToPx(15))
                .setAvatarClickListener(mClickListener)
                .setCrown(bean)
                .show();
        // The tag goes on the inner avatar image so that the shared click listener can read the
        // bean.
        avatarLayout.getmImageAvatar().setTag(bean);

        UiUtils.setLevelIconPair(mContext, bean.ismember(), bean.getGrade(),
                (ImageView) holder.getView(R.id.image_user_vip_level),
                (ImageView) holder.getView(R.id.image_user_vip_anim), null,4);

        // Negative counts from the bean are shown as 0. For example, notenum -1 and fansnum 12
        // format as 0 notes and 12 fans.
        int mFansNum = 0;
        int mNoteNum = 0;
        if (bean.getNotenum() >= 0) {
            mNoteNum = bean.getNotenum();
        }
        if (bean.getFansnum() >= 0) {
            mFansNum = bean.getFansnum();
        }
        holder.setText(R.id.tv_fans_info, UiUtils.getFormattedString(R.string.note_and_fans_num, mNoteNum,
                                                                      mFansNum));
        holder.setText(R.id.tv_regist_time, UiUtils.getFormattedString(R.string.register_time_date, bean
                                               .getRegistertime()));

        BaseRatingBar ratingBar = (BaseRatingBar) holder.getView(R.id.rb_order_estimate);
        ratingBar.setRating((float) bean.getScore());

        // " 起" is appended after the formatted price string, not inside the string resource.
        holder.setText(R.id.tv_goods_price, UiUtils.getFormattedString(R.string.service_price, bean.getPrice())
                                        + " 起");

        holder.setText(R.id.et_goods_description, bean.getInfo());
        // A new SubareaTouchListener holding this adapter is created on every bind.
        holder.setOnTouchListener(R.id.et_goods_description, new SubareaTouchListener(this));

        mNoteImages[0] = (SimpleDraweeView) holder.getView(R.id.board_image_one);
        mNoteImages[1] = (SimpleDraweeView) holder.getView(R.id.board_image_two);
        mNoteImages[2] = (SimpleDraweeView) holder.getView(R.id.board_image_three);
        ArrayList<Note> mBoardList = bean.getNotes();
        // Slot i shows note i only when that note exists, is non-null and has a non-blank nail
        // path; otherwise the slot is INVISIBLE and keeps its space. For example, two notes where
        // the second has a blank path leave slot 0 visible and slots 1 and 2 invisible. getNotes()
        // must not return null.
        for (int i = 0; i < mNoteImages.length; i++) {
            if (i < mBoardList.size()) {
                Note note = mBoardList.get(i);
                if (note == null || AppHelper.isBlank(note.getNailPath())) {
                    mNoteImages[i].setVisibility(View.INVISIBLE);
                } else {
                    mNoteImages[i].setVisibility(View.VISIBLE);
                    ImageUtils.setDraweeUri(mNoteImages[i], note.getNailPath());
                    mNoteImages[i].setTag(note);
                    mNoteImages[i].setOnClickListener(mClickListener);
                }
            } else {
                mNoteImages[i].setVisibility(View.INVISIBLE);
            }
        }
        // With totalNum 5, only position 4 shows the reminder. Every other row hides it explicitly
        // so that recycled views do not keep it.
        if (totalNum !=-1 && totalNum == (position+1)) {
            holder.setVisible(R.id.ll_root_remind_other, true);
        }else {
            holder.setVisible(R.id.ll_root_remind_other, false);
        }
    }

    @Override
    public void onViewHolderCreated(ViewHolder holder, View itemView) {
        // The focus point is set once per holder at creation because it does not vary between
        // items.
        super.onViewHolderCreated(holder, itemView);
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) holder.getView(R.id.board_image_one);
        SimpleDraweeView mSimple = (SimpleDraweeView) holder.getView(R.id.board_image_two);
        SimpleDraweeView mSimpleDraweeTwo = (SimpleDraweeView) holder.getView(R.id.board_image_three);
        //设置图片显示焦点
        simpleDraweeView.getHierarchy().
                setActualImageFocusPoint(imageFocusPoint);
        mSimple.getHierarchy().setActualImageFocusPoint(imageFocusPoint);
        mSimpleDraweeTwo.getHierarchy().
                setActualImageFocusPoint(imageFocusPoint);
    }

    /**
     * Returns to the state in which no row shows the reminder footer.
     */
    public void reSetTotalNum() {
        totalNum = -1;
    }
    public void setTotalNum(int num) {
        totalNum = num;
    }
}
