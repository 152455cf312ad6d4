/*
 * Renders post search results in a list by reusing the row layout and fields of its parent
 * adapter. For each UserProfile item, getView reads flag characters from the remark to show badge
 * icons and labels, and pads the title with full-width spaces so the text starts after the visible
 * icons. It then highlights matched text in either the title or the content, depending on
 * mSearchType. The author name, relative time and comment count fill the rest of the row. The
 * owning fragment sets mSearchType, and any change takes effect as rows are next bound.
 */
package com.lanberix.huabar.new_version.main.search.adapters;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.UserProfile;
import app.util.AppUtils;
import app.util.UiUtils;
import app.util.UserUtils;
import app.util2.AppHelper;
import app.util2.EmojiText;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.me.adapter.CollectedPostAdapter;
import com.lanberix.huabar.new_version.view.SearchChangeColorTextView;
import com.lanberix.huabar.view.HuabarFlowLayout;

import java.util.ArrayList;

/**
 * 搜索结果：帖子
 */

public class PostSearchResultAdapter extends CollectedPostAdapter {

    /**
     * 搜索类型
     */
    public int mSearchType = 0;

    public PostSearchResultAdapter(Context context, ArrayList<UserProfile> data) {
        super(context, data);
    }

    /**
     * Splits the title at the first occurrence of searchKey: text before it gets the dark color,
     * and after holds the rest starting at the key's position. Because contains is checked first,
     * indexOf cannot return -1 here. For example, title "abcde" with key "cd" gives position 2,
     * before "ab" and after "cde". When the key is absent, the whole title becomes one dark span.
     */
    private SpannableStringBuilder getColoredTitle(String title, String searchKey) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        if (title.contains(searchKey)) {
            int position = title.indexOf(searchKey);
            String before = title.substring(0, position);
            String after = title.substring(position);

            SpannableString spannableString1 = new SpannableString(before);
            SpannableString spannableString2 = new SpannableString(searchKey);
            SpannableString spannableString3 = new SpannableString(after);

            spannableString1.setSpan(new ForegroundColorSpan(UiUtils.getSkinColor(R.color.new_color_333333)), 0, before.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString2.setSpan(new ForegroundColorSpan(UiUtils.getSkinColor(R.color.new_color_FF5F58)), 0, searchKey.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString3.setSpan(new ForegroundColorSpan(UiUtils.getSkinColor(R.color.new_color_333333)), 0, after.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


            stringBuilder.append(spannableString1).append(searchKey).append(spannableString3);
        }else {
            SpannableString spannableString = new SpannableString(title);
            spannableString.setSpan(new ForegroundColorSpan(UiUtils.getSkinColor(R.color.new_color_333333)), 0, title.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            stringBuilder.append(spannableString);
        }
        return stringBuilder;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PostViewHolder viewHolder;
        // Only a fresh row inflates item_forum_post and looks up its views; recycled rows take the
        // holder from the tag. Every visible state below must therefore be set on each call, or
        // values from a previous item would remain.
        if (convertView == null) {
            viewHolder = new PostViewHolder();
            convertView = UiUtils.inflateLayout(mContext, R.layout.item_forum_post);
            viewHolder.labelLayout = (HuabarFlowLayout) convertView.findViewById(R.id.collected_post_label);
            viewHolder.titleView = (SearchChangeColorTextView) convertView.findViewById(R.id.collected_post_title);
            viewHolder.authorNameView = (TextView) convertView.findViewById(R.id.tv_post_author_name);
            viewHolder.vipIcon = convertView.findViewById(R.id.iv_vip_icon);
            viewHolder.publishTimeView = (TextView) convertView.findViewById(R.id.tv_post_publish_time);
            viewHolder.commentCountView = (TextView) convertView.findViewById(R.id.tv_post_comment_num);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.item_check_radio);
            viewHolder.topIcon = (ImageView) convertView.findViewById(R.id.image_post_top);
            viewHolder.essenceIcon = (ImageView) convertView.findViewById(R.id.image_post_essence);
            viewHolder.lockedIcon = (ImageView) convertView.findViewById(R.id.image_post_locked);
            viewHolder.hotIcon = (ImageView) convertView.findViewById(R.id.image_post_hot);
            viewHolder.contentView = (SearchChangeColorTextView) convertView.findViewById(R.id.forum_post_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PostViewHolder) convertView.getTag();
        }
        UserProfile userProfile = getItem(position);
        int imageNums = 0;
        String remark = userProfile.getRemark();
        // The remark is treated as a set of flag characters checked with contains, so their order
        // and any repeats do not matter. '1', '2', '3' and 'd' each show one icon and add one to
        // imageNums, while 'b' and 'c' add text labels.
        if (!AppHelper.isBlank(remark)) {
            if (remark.contains("1")) {
                viewHolder.topIcon.setVisibility(View.VISIBLE);
                imageNums++;
            } else {
                viewHolder.topIcon.setVisibility(View.GONE);
            }

            if (remark.contains("2")) {
                imageNums++;
                viewHolder.essenceIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.essenceIcon.setVisibility(View.GONE);
            }

            if (remark.contains("3")) {
                imageNums++;
                viewHolder.lockedIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.lockedIcon.setVisibility(View.GONE);
            }

            if (remark.contains("d")) {
                viewHolder.hotIcon.setVisibility(View.VISIBLE);
                imageNums++;
            } else {
                viewHolder.hotIcon.setVisibility(View.GONE);
            }

            if (remark.contains("b") || remark.contains("c")) {
                viewHolder.labelLayout.setVisibility(View.VISIBLE);
                // Labels are removed first because a recycled row may still hold labels from
                // another post.
                viewHolder.labelLayout.removeAllViews();
                if (remark.contains("b")) {
                    viewHolder.labelLayout.addView(UiUtils.createLabelView(mContext, UiUtils.getString2(R.string.official_announcement), 1));
                }
                if (remark.contains("c")) {
                    viewHolder.labelLayout.addView(UiUtils.createLabelView(mContext, UiUtils.getString2(R.string.official_activity), 0));
                }
            } else {
                viewHolder.labelLayout.setVisibility(View.GONE);
            }
        } else {
            // A blank remark hides every icon and the label row, and imageNums stays 0, so no
            // padding is added.
            viewHolder.topIcon.setVisibility(View.GONE);
            viewHolder.essenceIcon.setVisibility(View.GONE);
            viewHolder.lockedIcon.setVisibility(View.GONE);
            viewHolder.hotIcon.setVisibility(View.GONE);
            viewHolder.labelLayout.setVisibility(View.GONE);
        }

        String title = "";
        if (imageNums > 0) {
            // Counts the full-width spaces needed to cover the icons: icon widths plus a 5dp gap
            // between each pair, divided by the inherited unit width, plus one. For example,
            // mImageWidth 40, two icons, a 10px gap and mUnitWidth 30 give (80 + 10) / 30 = 3, so
            // four spaces.
            int divideNum = (mImageWidth * imageNums + (imageNums - 1) * UiUtils.getDimenPx(R.dimen.new_dimen_5dp)) / mUnitWidth;
            for (int i = 0; i < divideNum + 1; i++) {
                title += "　";
            }
        }

        // Type 0 highlights inside the title, coloring the value from getAvatar; any other type
        // shows the title plainly. The padding is part of the text in both branches.
        if (mSearchType == 0){
            viewHolder.titleView.setSpecifiedTextsColor(title + EmojiText.replaceFaceCodes(userProfile.getSignature()), userProfile.getAvatar(), mContext.getResources().getColor(R.color.new_color_FF5F58));
        }else {
            viewHolder.titleView.setText(title + EmojiText.replaceFaceCodes(userProfile.getSignature()));
        }

        // Content is shown only when the inherited isNeedShowContent is on and the content is not
        // blank; only type 1 highlights inside it.
        if (isNeedShowContent && !AppHelper.isBlank(userProfile.getContent())) {
            viewHolder.contentView.setVisibility(View.VISIBLE);
            if (mSearchType == 1){
                viewHolder.contentView.setSpecifiedTextsColor(userProfile.getContent(), userProfile.getAvatar(), mContext.getResources().getColor(R.color.new_color_FF5F58));
            }else {
                viewHolder.contentView.setText(userProfile.getContent());
            }
        } else {
            viewHolder.contentView.setVisibility(View.GONE);
        }

        viewHolder.authorNameView.setText(UserUtils.getDisplayName(userProfile));
        AppUtils.setOfficialBadge(viewHolder.authorNameView, userProfile.getName());
        // Gender 1 both changes the name color and shows the vip icon. Otherwise the icon is
        // INVISIBLE, so it keeps its space in the row.
        if (userProfile.getGender() == 1) {
            UiUtils.setPrimaryTextColor(viewHolder.authorNameView);
        } else {
            UiUtils.setDarkTextColor(viewHolder.authorNameView);
        }
        viewHolder.vipIcon.setVisibility(userProfile.getGender() == 1 ? View.VISIBLE : View.INVISIBLE);
        viewHolder.publishTimeView.setText(AppHelper.formatRelativeTime(userProfile.getTimestamp()));
        // A rank of -1 or lower is shown as 0 comments.
        viewHolder.commentCountView.setText(userProfile.getRank() > -1 ? userProfile.getRank() + "" : "0");
        return convertView;
    }

    public int getmSearchType() {
        return mSearchType;
    }

    public void setmSearchType(int mSearchType) {
        this.mSearchType = mSearchType;
    }
}
