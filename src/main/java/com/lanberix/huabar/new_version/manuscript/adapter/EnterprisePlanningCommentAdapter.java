/*
 * Binds planning comments to rows: avatar block, author nickname, relative publish time, comment
 * text and level icon. Membership is read as getIsMember() == 1, and that one test drives the VIP
 * avatar flag, the nickname colour and the level icon alike.
 */
package com.lanberix.huabar.new_version.manuscript.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.model.enterprise_planning.PlanningComment;
import com.lanberix.huabar.new_version.view.CustomUserAvatarLayout;
import com.lanberix.huabar.new_version.view.recyclerview.CommonAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;

import java.util.List;

public class EnterprisePlanningCommentAdapter extends CommonAdapter<PlanningComment> {
    public EnterprisePlanningCommentAdapter(Context context, int layoutId, List<PlanningComment> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(ViewHolder holder, PlanningComment comment, int position) {
        CustomUserAvatarLayout gainLayout = (CustomUserAvatarLayout) holder.getView(R.id.note_author_avatar_layout1);
        gainLayout.setAvatarUrl(comment.getCommentAvatarUrl())
                .setIsVip(comment.getIsMember() == 1)
                .setUserJid(comment.getCommentAuthorId())
                .setPainterType(comment.getPainterType())
                .setJinLiId(comment.getJinLiId())
                .setAvatarSize(UiUtils.dpToPx(35), UiUtils.dpToPx(15));
        // The cast requires the avatar layout's params to be RelativeLayout params. The 8dp top
        // margin is set again on every bind.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) gainLayout.getLayoutParams();
        layoutParams.topMargin = UiUtils.getDimenPx(R.dimen.new_dimen_8dp);
        gainLayout.setLayoutParams(layoutParams);
        holder.setText(R.id.detail_comment_author_nick, comment.getCommentAuthor());
        holder.setText(R.id.detail_comment_publish_time, AppHelper.formatRelativeTime(comment.getCommentTime()));
        holder.setText(R.id.detail_comment_content, comment.getCommentContent());
        UiUtils.setTextColorActive((TextView) holder.getView(R.id.detail_comment_author_nick), comment.getIsMember() == 1);
        // INVISIBLE rather than GONE keeps the icon's space, so non-member rows keep the same
        // layout as member rows.
        holder.getView(R.id.image_user_vip_level).setVisibility(comment.getIsMember() == 1 ? View.VISIBLE : View.INVISIBLE);
        UiUtils.setLevelIcon(mContext, comment.getIsMember() == 1, comment.getGrade(), (ImageView) holder.getView(R.id.image_user_vip_level));
    }
}
