/*
 * Backs a list view of users, each row showing an avatar, a nickname with level icon and official
 * badge, works and fans counts, and either a follow-state icon or a selection checkbox. getView
 * inflates a row once, keeps its child views in a UserViewHolder stored as the view's tag, then
 * fills them from the UserBean at that position. When mType is 2 the row is in contact-selection
 * mode. Otherwise the follow icon is clickable, and the adapter, acting as its click listener,
 * passes the tapped row's position to OnListItemClickedListener.
 */
package com.lanberix.huabar.new_version.main.me.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.AppUtils;
import app.util.UiUtils;
import app.util.UserUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.model.UserBean;
import com.lanberix.huabar.new_version.view.CustomUserAvatarLayout;

import java.util.ArrayList;

public class UserListAdapter extends BaseAdapter implements View.OnClickListener {
    public Context mContext;
    public ArrayList<UserBean> mList;
    public OnListItemClickedListener mListener;
    /**
     * The value 2 selects contact-choosing mode; every other value shows follow state.
     */
    public int mType = 0;

    /**
     * Called from onClick with the row position read from the clicked icon's tag.
     */
    public interface OnListItemClickedListener {
        void onFocusClicked(int followType);
    }

    public UserListAdapter(Context context, ArrayList<UserBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public UserBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserViewHolder holder = null;
        if (convertView == null) {
            holder = new UserViewHolder();
            convertView = UiUtils.inflateLayout(mContext, R.layout.item_list_user);
            // Each new row gets a fixed height from new_dimen_82dp and the full parent width.
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, UiUtils.getDimenPx(R.dimen.new_dimen_82dp)));

            holder.vipLevel = (ImageView) convertView.findViewById(R.id.image_user_vip_level);
            holder.nickname = (TextView) convertView.findViewById(R.id.list_user_nickname);
            holder.extra = (TextView) convertView.findViewById(R.id.list_user_extra);
            holder.focusState = (ImageView) convertView.findViewById(R.id.list_state_focus);
            holder.avatarLayout = (CustomUserAvatarLayout) convertView.findViewById(R.id.author_avatar_layout0);
            holder.officialBadge = (ImageView) convertView.findViewById(R.id.iv_huaba_official);

            holder.chooseBox = (CheckBox) convertView.findViewById(R.id.cb_chose_contact);

            convertView.setTag(holder);
        } else {
            holder = (UserViewHolder) convertView.getTag();
        }

        UserBean item = getItem(position);
        // The width is reset to WRAP_CONTENT on every bind so that a recycled row sizes itself to
        // the new name.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.nickname.getLayoutParams();
        lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        holder.nickname.setLayoutParams(lp);
        String nickName = item.getNickName();
        // A blank nickname shows "-"; otherwise the text comes from UserUtils.getDisplayName, not
        // from the raw nickname.
        nickName = AppHelper.isBlank(nickName) ? "-" : UserUtils.getDisplayName(item);
        holder.nickname.setText(nickName);
        AppUtils.setOfficialBadge(holder.nickname, item.getUserJid());
        UiUtils.setLevelIcon(mContext, item.getIsVIP(), item.getGrade(), holder.vipLevel);
        UiUtils.setTextColorActive(holder.nickname, item.getIsVIP());

        // Negative counts are clamped to 0, so a work count of -3 displays as 0.
        int fansNum = item.getFansNum() >= 0 ? item.getFansNum() : 0;
        int myWorksNum = item.getWorkNum() >= 0 ? item.getWorkNum() : 0;
        String extraStr = UiUtils.getFormattedString(R.string.note_and_fans_num, myWorksNum, fansNum);
        holder.extra.setText(extraStr);

        if (mType == 2) {//表示当前是选择联系人界面
            holder.focusState.setVisibility(View.INVISIBLE);
            // The checked state is taken from the UserBean so that it persists across row
            // recycling.
            holder.chooseBox.setChecked(item.isChecked());
            holder.chooseBox.setVisibility(View.VISIBLE);
            holder.avatarLayout.setAvatarClickListener(null);
        } else {
            holder.focusState.setVisibility(View.VISIBLE);
            holder.chooseBox.setVisibility(View.INVISIBLE);
            int type = item.getFollowType();

            // Follow type 0 shows add-follow, 1 shows followed, and 2 shows mutual follow.
            if (type == 0) {
                holder.focusState.setImageResource(R.drawable.new_user_add_focus);
            } else if (type == 1) {
                holder.focusState.setImageResource(R.drawable.new_user_focused_single);
            } else if (type == 2) {
                holder.focusState.setImageResource(R.drawable.new_user_focused_each_other);
            }
            // The position tag lets the single shared onClick tell which row was tapped.
            holder.focusState.setTag(position);
            holder.focusState.setOnClickListener(this);
        }

        holder.avatarLayout
                .setAvatarUrl(item.getFaceUrl())
                .setPainterType(item.getPainterType())
                .setUserJid(item.getUserJid())
                .setAvatarSize(UiUtils.dpToPx(40))
                .setPainterVSize(UiUtils.dpToPx(15))
                .setCrown(item)
                .show();
        return convertView;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the follow icon is handled. Its tag is unboxed from the Integer set in getView, and
        // nothing is forwarded when no listener is registered.
        if (id == R.id.list_state_focus) {
            int position = (Integer) v.getTag();
            if (mListener != null)
                mListener.onFocusClicked(position);
        }
    }

    public void setOnListItemClickedListener(OnListItemClickedListener listener) {
        mListener = listener;
    }

    /**
     * Takes effect on rows bound after the call.
     */
    public void setType(int type) {
        mType = type;
    }

    static class UserViewHolder {
        public ImageView vipLevel;
        public TextView nickname;
        public TextView extra;
        public ImageView focusState;
        public ImageView officialBadge;
        public CustomUserAvatarLayout avatarLayout;
        public CheckBox chooseBox;
    }
}
