/*
 * Reuses UserListAdapter's user row for the blacklist screen. It hides the follow-state view,
 * shows a remove button tagged with the row's UserBean and routed to the listener set from
 * outside, and shows a sex icon. It also turns off avatar clicks, fills in follow and fan counts,
 * and adds 15dp of right padding to the row.
 */
package com.lanberix.huabar.new_version.users.blacklist.adapters;

import android.content.Context;
import android.view.View;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.at.adapters.UserListAdapter;
import com.lanberix.huabar.new_version.model.UserBean;
import com.lanberix.huabar.new_version.view.CustomUserAvatarLayout;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;

import java.util.List;

public class BlackListUserAdapter extends UserListAdapter {
    /**
     * Null until setClickListener runs. convert binds whatever value is held at bind time, so it
     * must be set before rows are bound.
     */
    public View.OnClickListener mClickListener;

    public BlackListUserAdapter(Context context, int layoutId, List<UserBean> datas) {
        super(context, layoutId, datas);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        mClickListener = clickListener;
    }

    @Override
    public void convert(ViewHolder holder, UserBean userBean, int position) {
        super.convert(holder, userBean, position);
        holder.setVisible(R.id.list_state_focus, false);
        holder.setVisible(R.id.tv_remove_black_list, true);
        // The tag lets the shared click listener know which user's button was tapped.
        holder.setTag(R.id.tv_remove_black_list, userBean);
        holder.setOnClickListener(R.id.tv_remove_black_list, mClickListener);
        // isMale selects the boy icon, and any other value gets the girl icon. The view reuses the
        // iv_huaba_official slot.
        holder.setImageResource(R.id.iv_huaba_official, userBean.isMale() ? R.drawable.icon_boy_small : R.drawable.new_user_sex_girl);
        holder.setVisible(R.id.iv_huaba_official, true);
        CustomUserAvatarLayout headView = (CustomUserAvatarLayout) holder.getView(R.id.author_avatar_layout0);
        // Passing null turns off the avatar click behaviour the base row may have set.
        headView.setAvatarClickListener(null);
        holder.setText(R.id.list_user_extra, UiUtils.getFormattedString(R.string.follows_and_fans_num_, userBean.getFollowNum(), userBean.getFansNum()));
        holder.getConvertView().setPadding(0, 0, UiUtils.dp2px(15), 0);
    }
}
