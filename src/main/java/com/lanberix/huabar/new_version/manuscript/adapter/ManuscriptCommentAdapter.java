/*
 * Binds a list of comment FeedItems to rows that show an avatar, a nickname, a relative publish
 * time and the comment text. getView builds or reuses a row, fills it from the item at that
 * position and tags the avatar view with the position. The adapter is the avatar's click listener,
 * so onClick reads that tag back and opens PersonalInfoActivity for the item's headline, passed as
 * "jid".
 */
package com.lanberix.huabar.new_version.manuscript.adapter;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.model.FeedItem;
import app.util.UiUtils;
import app.util.UserUtils;
import app.util2.AppHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.view.CustomUserAvatarLayout;
import com.lanberix.huabar.ui.PersonalInfoActivity;

import java.util.ArrayList;

public class ManuscriptCommentAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * The constructor replaces this list with the caller's own reference, so later changes the
     * caller makes show up after notifyDataSetChanged.
     */
    public ArrayList<FeedItem> listData = new ArrayList<>();
    public Context mContext;

    public ManuscriptCommentAdapter(Context context, ArrayList<FeedItem> listData) {
        this.mContext = context;
        this.listData = listData;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public FeedItem getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so it does not follow an item when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder;
        // A holder is made once per inflated row and kept as the view's tag, so a reused row skips
        // the findViewById lookups.
        if (convertView == null) {
            convertView = UiUtils.inflateLayout(mContext, R.layout.item_manuscript_comment);
            holder = new CommentViewHolder();
            holder.rootLayout = convertView.findViewById(R.id.ll_root_comment);
            holder.avatarView = convertView.findViewById(R.id.board_author_avatar);
            holder.vipCrownView = convertView.findViewById(R.id.image_vip_crown);
            holder.nicknameView = convertView.findViewById(R.id.post_detail_author_nickname);
            holder.publishTimeView = convertView.findViewById(R.id.post_detail_publish_time);
            holder.commentView = convertView.findViewById(R.id.post_detail_comment);
            holder.avatarLayout = convertView.findViewById(R.id.note_author_avatar_layout1);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }

        holder.rootLayout.setVisibility(View.GONE);

        FeedItem commentItem = getItem(position);
        // The avatar is loaded only when the "if_loadimage" preference is on (true when never set)
        // and the URL is not blank; otherwise avatarView gets the placeholder drawable.
        if (PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("if_loadimage", true) && !AppHelper.isBlank(commentItem.getImageUrl())) {
            // Type 1 marks a VIP, and the headline is passed as the user jid, the same value
            // onClick sends.
            holder.avatarLayout.setAvatarUrl(commentItem.getImageUrl())
                    .setIsVip(commentItem.getType() == 1)
                    .setPainterType(commentItem.getCategory())
                    .setUserJid(commentItem.getHeadline())
                    .setAvatarSize(UiUtils.dpToPx(40))
                    .setPainterVSize(UiUtils.dpToPx(15))
                    .setCrown(commentItem)
                    .show();
        } else {
            holder.avatarView.setImageResource(R.drawable.negative);
        }
        // The nickname gets the active colour only for type 1, and the call runs on every bind so
        // a reused row loses the colour when needed.
        UiUtils.setTextColorActive(holder.nicknameView, commentItem.getType() == 1);
        holder.nicknameView.setText(UserUtils.getDisplayName(commentItem));
        holder.publishTimeView.setText(AppHelper.formatRelativeTime(commentItem.getTimestamp()));
        holder.commentView.setText(commentItem.getContent());

        // Rebinding a reused row overwrites the tag, so onClick always gets the position the row
        // shows now.
        holder.avatarView.setTag(position);
        holder.avatarView.setOnClickListener(this);

        return convertView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.board_author_avatar:
                // The tag always holds an Integer set in getView, so the unboxing cast holds for
                // any avatar bound by this adapter.
                int pos = (int) view.getTag();
                Intent intent = new Intent(mContext, PersonalInfoActivity.class);
                intent.putExtra("jid", listData.get(pos).getHeadline());
                mContext.startActivity(intent);
                break;
        }
    }

    static class CommentViewHolder {
        public LinearLayout rootLayout;
        public SimpleDraweeView avatarView;
        public CustomUserAvatarLayout avatarLayout;
        public ImageView vipCrownView;
        public TextView nicknameView;
        public TextView publishTimeView;
        public TextView commentView;
    }
}
