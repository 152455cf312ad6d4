/*
 * Turns a list of ApplierBean entries into rows that show each applicant's content, relative apply
 * time, nickname, avatar and, when allowed, agree and refuse buttons. mType picks either the full
 * list with a rank number on each row (0) or a preview of at most three rows. The adapter-wide
 * isShowButton flag and each item's showButton() together decide whether buttons appear, and maxId
 * marks newer entries with an unread background. Button taps go to the adapter's own onClick,
 * which reads the row position from the view tag and forwards it to the listener registered
 * through setOnOperateApplyListener.
 */
package com.lanberix.huabar.new_version.note.detail.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.note.listener.ApplyItemClickListener;
import app.util.ImageUtils;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.model.ApplierBean;
import com.lanberix.huabar.new_version.view.CustomUserAvatarLayout;

import java.util.ArrayList;

/**
 * Description ：版权申请列表的适配器类
 */
public class NoteApplyListAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * The adapter keeps the caller's list object itself, so changes the caller makes show up after
     * the list view rebinds its rows.
     */
    public ArrayList<ApplierBean> mApply;
    public Context mContext;
    public boolean isShowButton = false;
    /**
     * 0 shows every entry with a rank badge; any other value caps the count at three and leaves
     * the rank view as the layout has it.
     */
    public int mType = 0;
    /**
     * Entries whose apply id is greater than this get the unread background; 0 or below turns the
     * highlight off.
     */
    public int maxId = 0;
    public OnOperateApplyListener mListener;

    public NoteApplyListAdapter(Context context, ArrayList<ApplierBean> apply, int type, boolean isShowButton, int maxId) {
        this.mContext = context;
        this.mApply = apply;
        this.isShowButton = isShowButton;
        this.mType = type;
        this.maxId = maxId;
    }

    @Override
    public int getCount() {
        // Example: with five entries, type 0 gives 5 rows and type 1 gives 3; with two entries
        // both types give 2.
        if (mType == 0) {
            return mApply.size();
        } else {
            if (mApply.size() >= 3) {
                return 3;
            } else {
                return mApply.size();
            }
        }
    }

    @Override
    public ApplierBean getItem(int position) {
        return mApply.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every state changed below has to be set again on each bind, or a
        // reused row keeps another entry's look.
        if (convertView == null) {
            convertView = UiUtils.inflateLayout(mContext, R.layout.item_list_copyright_apply);
        }
        ApplierBean apply = getItem(position);

        //隐藏分界线
        convertView.findViewById(R.id.view_divide_line).setVisibility(View.GONE);
        ((TextView) convertView.findViewById(R.id.tv_apply_content)).setText(apply.getContent());
        TextView applyTime = (TextView) convertView.findViewById(R.id.tv_apply_time);
        TextView applyNick = (TextView) convertView.findViewById(R.id.tv_apply_nick);
        ImageView image_vip_crown = (ImageView) convertView.findViewById(R.id.image_vip_crown);
        applyTime.setText(AppHelper.formatRelativeTime(apply.getApplyTime()));
        applyNick.setText(apply.getNickname());
        View applyRoot = convertView.findViewById(R.id.apply_root);
        View bottomLayout = convertView.findViewById(R.id.root_bottom_button);
        // VIP用户的昵称和皇冠使用单独的样式
        if (apply.isVip()) {
            UiUtils.setPrimaryTextWithIcon(applyNick, image_vip_crown);
        } else {
            UiUtils.setDarkTextWithIcon(applyNick, image_vip_crown);
        }
        if (mType == 0) {
            TextView tv_apply_rank = (TextView) convertView.findViewById(R.id.tv_apply_rank);
            // Positions start at 0, ranks at 1.
            int rank = position + 1;
            //为了显示美观，针对不同位数的数字采用不同的字体大小显示
            if (rank < 10) {
                tv_apply_rank.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            } else if (rank < 100) {
                tv_apply_rank.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            } else if (rank < 1000) {
                tv_apply_rank.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            } else {
                tv_apply_rank.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
            }
            tv_apply_rank.setText(rank + "");
            tv_apply_rank.setVisibility(View.VISIBLE);
        }
        // Resets the background before the unread check, so a recycled row that was highlighted
        // does not stay highlighted.
        applyRoot.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        if (!isShowButton) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            // Buttons need both the adapter flag and the entry's own flag; otherwise the bottom
            // bar is hidden in either branch.
            if (apply.showButton()) {
                bottomLayout.setVisibility(View.VISIBLE);
                View rightButton = convertView.findViewById(R.id.tv_left_refuse);
                // The position is stored in the tag and set again on every bind, so the shared
                // onClick can tell which recycled row was tapped.
                rightButton.setTag(position);
                rightButton.setOnClickListener(this);
                View leftButton = convertView.findViewById(R.id.tv_right_agree);
                leftButton.setTag(position);
                leftButton.setOnClickListener(this);

                //如开启未读标记，则设置未读通知未未读颜色
                if (maxId > 0 && apply.getApplyId() > maxId) {
                    applyRoot.setBackgroundColor(mContext.getResources().getColor(R.color.new_color_message_unread));
                }
            } else {
                bottomLayout.setVisibility(View.GONE);
            }
        }
        SimpleDraweeView userAvatar = convertView.findViewById(R.id.image_user_avatar);
        ImageUtils.setDraweeUri(userAvatar, apply.getFaceurl());
        // A new click listener is built on each bind so it carries this row's current position and
        // parent.
        userAvatar.setOnClickListener(new ApplyItemClickListener(this, position, parent));
        CustomUserAvatarLayout avatarLayout = convertView.findViewById(R.id.note_author_avatar_layout1);
        // Configures the avatar layout from the entry's VIP flag, face URL and jid at 35dp, and
        // show() applies the settings.
        avatarLayout.setIsVip(apply.isVip()).setAvatarUrl(apply.getFaceurl()).setUserJid(apply.getJid()).setAvatarSize(UiUtils.dpToPx(35)).setCrown(apply).show();
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The tag must be the Integer position set in getView; the cast unboxes it.
        int position = (int) v.getTag();
        // Views with any other id fall through and do nothing.
        switch (v.getId()) {
            case R.id.tv_left_refuse:
                //左边拒绝
                if (mListener != null) {
                    mListener.onRefuse(position);
                }
                break;
            case R.id.tv_right_agree:
                //右边同意
                if (mListener != null) {
                    mListener.onAgree(position);
                }
                break;
        }

    }

    /**
     * With no listener set, or with null, agree and refuse taps are ignored.
     */
    public void setOnOperateApplyListener(OnOperateApplyListener listener) {
        this.mListener = listener;
    }

    public interface OnOperateApplyListener {
        void onAgree(int position);

        void onRefuse(int position);
    }

}
