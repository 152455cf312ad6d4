/*
 * Lists up to three applications attached to a Note, each with the applier's nickname, time,
 * content and avatar, plus optional refuse and agree buttons. The row count is the note's apply
 * count clamped to between zero and three, applied both in the layout helper and in getItemCount.
 * Each row reads the matching entry of the note's apply list. Button taps go to one shared
 * listener, which tells rows apart by the position stored in each button's tag. Entries newer than
 * maxId get an unread background.
 */
package com.lanberix.huabar.new_version.note.detail.adapter.recommend;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.alibaba.vlayout.DelegateAdapter;
import com.alibaba.vlayout.LayoutHelper;
import com.alibaba.vlayout.layout.BaseLayoutHelper;
import com.alibaba.vlayout.layout.LinearLayoutHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.model.ApplierBean;
import com.lanberix.huabar.new_version.note.detail.listeners.NoteChangedCallback;
import com.lanberix.huabar.new_version.view.CustomUserAvatarLayout;

public class AdapterNoteInquiry extends DelegateAdapter.Adapter<AdapterNoteInquiry.InquiryHolder> implements NoteChangedCallback {

    public Note mNote;
    public int mType = 1;
    public boolean isShowButton = false;
    public Context mContext;
    public View.OnClickListener mClickListener;
    /**
     * Application ids above this value are highlighted as unread; a value of zero or less turns
     * highlighting off.
     */
    public int maxId;

    public AdapterNoteInquiry(Note mNote, boolean isShowButton, int maxId, View.OnClickListener mClickListener) {
        this.mNote = mNote;
        this.isShowButton = isShowButton;
        this.maxId = maxId;
        this.mClickListener = mClickListener;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        BaseLayoutHelper helper = new LinearLayoutHelper();
        // Negative counts become zero before the cap of three is applied. For 5 applications the
        // helper gets 3, and for -2 it gets 0.
        int applyTime = Math.max(0, mNote.getApplyTimes());
        helper.setItemCount(applyTime > 3 ? 3 : applyTime);
        return helper;
    }

    @Override
    public void onNoteChanged(Note mNote) {
        // The new note replaces the old one and all rows rebind against it.
        this.mNote = mNote;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(InquiryHolder holder, int position) {
        bindData(holder, position);
    }

    @Override
    public InquiryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Saved for bindData, which needs resources to look up the background colours.
        mContext = parent.getContext();
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_list_copyright_apply, parent, false);
        return new InquiryHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // Same clamp as the layout helper, written differently: 7 gives 3, 2 gives 2 and -1 gives
        // 0.
        return mNote.getApplyTimes() >= 3 ? 3 : Math.max(0, mNote.getApplyTimes());
    }

    private void bindData(InquiryHolder holder, int position) {
        // Assumes the apply list holds at least as many entries as the rows shown, since the
        // position indexes it directly.
        ApplierBean mBean = mNote.getApplyList().get(position);
        holder.tvApplyNick.setText(mBean.getNickname());
        holder.tvApplyTime.setText(AppHelper.formatRelativeTime(mBean.getApplyTime()));
        holder.tvInquiryContent.setText(mBean.getContent());
        // Reset first because holders are reused; only the highlight branch below can change it
        // again.
        holder.rootView.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        // Buttons need both the adapter-wide flag and the entry's own showButton; if either is
        // false they are hidden.
        if (!isShowButton) {
            holder.rootButton.setVisibility(View.GONE);
        } else if (mBean.showButton()) {
            holder.rootButton.setVisibility(View.VISIBLE);
            // The position tag tells the shared listener which application was refused or agreed.
            holder.tvRefuse.setTag(position);
            holder.tvRefuse.setOnClickListener(mClickListener);
            holder.tvAgree.setTag(position);
            holder.tvAgree.setOnClickListener(mClickListener);
            // Example: with maxId 100, application id 105 is highlighted and id 90 is not; with
            // maxId 0, none are.
            if (maxId > 0 && mBean.getApplyId() > maxId) {
                holder.rootView.setBackgroundColor(mContext.getResources().getColor(R.color.new_color_message_unread));
            }
        } else {
            holder.rootButton.setVisibility(View.GONE);
        }
        holder.avatarLayout.setIsVip(mBean.isVip()).setPainterType("").setAvatarUrl(mBean.getFaceurl())
                .setUserJid(mBean.getJid()).setAvatarSize(UiUtils.dpToPx(35)).setCrown(mBean).show();
        UiUtils.setTextColorActive(holder.tvApplyNick, mBean.isVip());
    }

    /**
     * Looks up the views of item_list_copyright_apply once per holder, so binds do not search the
     * view tree again.
     */
    static class InquiryHolder extends RecyclerView.ViewHolder {
        public View rootView, rootButton, tvRefuse, tvAgree;
        public TextView tvInquiryContent, tvApplyTime, tvApplyNick;
        public ImageView imageVipCrown;
        public SimpleDraweeView userAvatar;
        public CustomUserAvatarLayout avatarLayout;

        public InquiryHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View view) {
            tvInquiryContent = view.findViewById(R.id.tv_apply_content);
            tvApplyTime = view.findViewById(R.id.tv_apply_time);
            tvApplyNick = view.findViewById(R.id.tv_apply_nick);
            imageVipCrown = view.findViewById(R.id.image_vip_crown);
            rootView = view.findViewById(R.id.apply_root);
            rootButton = view.findViewById(R.id.root_bottom_button);
            tvRefuse = view.findViewById(R.id.tv_left_refuse);
            tvAgree = view.findViewById(R.id.tv_right_agree);
            userAvatar = view.findViewById(R.id.image_user_avatar);
            avatarLayout = view.findViewById(R.id.note_author_avatar_layout1);
        }
    }
}
