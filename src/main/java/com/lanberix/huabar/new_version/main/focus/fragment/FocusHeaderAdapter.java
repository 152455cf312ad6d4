/*
 * Binds recommended users into list items and opens a user's profile when an item is tapped.
 * convert() stores each user's jid as the tag of the item's root view and registers the adapter
 * itself as that view's click listener. onClick() reads the tag back and starts
 * PersonalInfoActivity with the jid and an "anonymous" extra of 1. As a result, each click only
 * works for views that went through convert().
 */
package com.lanberix.huabar.new_version.main.focus.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.util.ImageUtils;
import app.util.UiUtils;
import app.util.UserUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.model.UserBean;
import com.lanberix.huabar.new_version.view.CustomUserAvatarLayout;
import com.lanberix.huabar.new_version.view.recyclerview.CommonAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;
import com.lanberix.huabar.ui.PersonalInfoActivity;

import java.util.List;

public class FocusHeaderAdapter extends CommonAdapter<UserBean> implements View.OnClickListener {
    public FocusHeaderAdapter(Context context, int layoutId, List<UserBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void onClick(View v) {
        // A view without a tag was never bound by convert(), so the click is ignored. Otherwise
        // the tag is cast to String, which matches the jid stored in convert().
        Object tag = v.getTag();
        if(tag == null)
            return;
        String jid = (String) tag;
        Intent intent = new Intent(mContext, PersonalInfoActivity.class);
        intent.putExtra("jid", jid);
        intent.putExtra("anonymous", 1);
        mContext.startActivity(intent);
    }

    @Override
    public void convert(ViewHolder holder, UserBean userBean, int position) {
        // The tag is reset on every bind, so a recycled item view always opens the user it
        // currently shows.
        holder.getView(R.id.root_focus_header_item).setTag(userBean.getUserJid());
        holder.setOnClickListener(R.id.root_focus_header_item,this);
        ImageUtils.setDraweeUri((SimpleDraweeView) holder.getView(R.id.list_user_avatar), userBean.getFaceUrl());
        holder.setText(R.id.tv_user_nickname,UserUtils.getDisplayName(userBean));
        // Work and fan counts are inserted into formatted string resources rather than shown as
        // bare numbers.
        holder.setText(R.id.tv_works_count,UiUtils.getFormattedString(
                R.string._works_count, userBean.getWorkNum()));
        holder.setText(R.id.tv_fans_count, UiUtils.getFormattedString(
                R.string._fans_count, userBean.getFansNum()));
        // The nickname's text colour depends on the user's VIP flag.
        UiUtils.setTextColorActive((TextView) holder.getView(R.id.tv_user_nickname), userBean.getIsVIP());
        // All avatar settings are chained before show(). Size values are converted from dp to
        // pixels: 40dp for the avatar and 15dp for the painter badge.
        CustomUserAvatarLayout avatarLayout = holder.getView(R.id.note_author_avatar_layout1);
        avatarLayout.setAvatarUrl(userBean.getFaceUrl())
                .setPainterType(userBean.getPainterType())
                .setUserJid(userBean.getUserJid())
                .setAvatarSize(UiUtils.dpToPx(40))
                .setPainterVSize(UiUtils.dpToPx(15))
                .setCrown(userBean)
                .show();

    }

}
