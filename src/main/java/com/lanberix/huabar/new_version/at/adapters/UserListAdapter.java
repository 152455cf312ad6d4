/*
 * Binds one UserBean to each recycled row of a user list. convert fills the nickname, level icon,
 * works and fans counts and avatar, then, by mType, shows either a checkbox for contact choosing
 * or a follow-state icon. The adapter is itself the click listener of every follow icon: convert
 * stores the row's user in the icon's tag, and onClick reads it back and passes it to the
 * OnFocusStatusListener. setType should be called before rows are bound, since convert reads mType
 * on each bind.
 */
package com.lanberix.huabar.new_version.at.adapters;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.AppUtils;
import app.util.UiUtils;
import app.util.UserUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.at.interfaces.OnFocusStatusListener;
import com.lanberix.huabar.new_version.model.UserBean;
import com.lanberix.huabar.new_version.view.CustomUserAvatarLayout;
import com.lanberix.huabar.new_version.view.recyclerview.CommonAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * RecyclerView rows of users: nickname, level, works and fans counts, avatar, and either the follow
 * icon (tapping it goes to the OnFocusStatusListener) or, in type 2 (choosing contacts), a checkbox.
 */
public class UserListAdapter extends CommonAdapter<UserBean> implements View.OnClickListener {
    /**
     * Only this value turns on checkbox mode; every other value of mType, including the default 0,
     * shows the follow icon.
     */
    public static final int TYPE_CHOSE_CONTACT = 2;

    public int mType;
    /**
     * May stay null; taps on the follow icon are then ignored.
     */
    public OnFocusStatusListener mFocusStatusListener;

    public UserListAdapter(Context context, int layoutId, List<UserBean> datas) {
        super(context, layoutId, datas);
    }

    public void setType(int type) {
        mType = type;
    }

    public void setOnFocusStatusListener(OnFocusStatusListener listener) {
        mFocusStatusListener = listener;
    }

    /**
     * Each view lookup may return null, so one adapter can serve layouts that lack some of these
     * views. Each mode sets the visibility of both the checkbox and the follow icon, because a
     * recycled row may last have been bound in the other mode.
     */
    @Override
    public void convert(ViewHolder holder, UserBean item, int position) {
        TextView nickname = holder.getView(R.id.list_user_nickname);
        if (nickname != null) {
            String nickName = item.getNickName();
            // Only a blank raw nickname shows "-"; any other nickname goes through
            // UserUtils.getDisplayName, so the text shown need not equal getNickName.
            nickname.setText(AppHelper.isBlank(nickName) ? "-" : UserUtils.getDisplayName(item));
            AppUtils.setOfficialBadge(nickname, item.getUserJid());
            UiUtils.setTextColorActive(nickname, item.getIsVIP());
        }
        ImageView vipLevel = holder.getView(R.id.image_user_vip_level);
        if (vipLevel != null) {
            UiUtils.setLevelIcon(mContext, item.getIsVIP(), item.getGrade(), vipLevel);
        }
        TextView extra = holder.getView(R.id.list_user_extra);
        if (extra != null) {
            // Negative counts are shown as 0, e.g. fansNum -1 and workNum 12 give the string with
            // 12 works and 0 fans; works come first in the format arguments.
            int fansNum = item.getFansNum() >= 0 ? item.getFansNum() : 0;
            int worksNum = item.getWorkNum() >= 0 ? item.getWorkNum() : 0;
            extra.setText(UiUtils.getFormattedString(R.string.note_and_fans_num, worksNum, fansNum));
        }
        ImageView focusState = holder.getView(R.id.list_state_focus);
        CheckBox chooseBox = holder.getView(R.id.cb_chose_contact);
        CustomUserAvatarLayout avatarLayout = holder.getView(R.id.author_avatar_layout0);
        if (mType == TYPE_CHOSE_CONTACT) {
            if (focusState != null) {
                focusState.setVisibility(View.INVISIBLE);
            }
            if (chooseBox != null) {
                // The checked state comes from the item, so a recycled row shows the choice of the
                // user it is now bound to.
                chooseBox.setChecked(item.isChecked());
                chooseBox.setVisibility(View.VISIBLE);
                // The row click (OnItemClickListener) does the checking.
                chooseBox.setClickable(false);
            }
            if (avatarLayout != null) {
                // In choosing mode a tap on the avatar should not open anything, so the avatar
                // listener is cleared and the row click gets the tap.
                avatarLayout.setAvatarClickListener(null);
            }
        } else {
            if (chooseBox != null) {
                chooseBox.setVisibility(View.INVISIBLE);
            }
            if (focusState != null) {
                focusState.setVisibility(View.VISIBLE);
                // Types 0, 1 and 2 each pick one drawable; any other value leaves whatever image
                // the recycled view last showed.
                int type = item.getFollowType();
                if (type == 0) {
                    focusState.setImageResource(R.drawable.new_user_add_focus);
                } else if (type == 1) {
                    focusState.setImageResource(R.drawable.new_user_focused_single);
                } else if (type == 2) {
                    focusState.setImageResource(R.drawable.new_user_focused_each_other);
                }
                // The tag carries this row's user, since a single listener serves the icons of all
                // rows.
                focusState.setTag(item);
                focusState.setOnClickListener(this);
            }
        }
        // Set in both modes: the avatar is 40dp and the painter mark 15dp, and show() is called
        // last after the chained setters.
        if (avatarLayout != null) {
            avatarLayout
                    .setAvatarUrl(item.getFaceUrl())
                    .setPainterType(item.getPainterType())
                    .setUserJid(item.getUserJid())
                    .setAvatarSize(UiUtils.dpToPx(40))
                    .setPainterVSize(UiUtils.dpToPx(15))
                    .setCrown(item)
                    .show();
        }
    }

    @Override
    public void onClick(View v) {
        // Acts only on the follow icon and only when its tag holds a UserBean, so a view without a
        // tag or with another tag does nothing.
        if (v.getId() == R.id.list_state_focus && v.getTag() instanceof UserBean) {
            if (mFocusStatusListener != null) {
                mFocusStatusListener.onFocusChanged((UserBean) v.getTag());
            }
        }
    }
}
