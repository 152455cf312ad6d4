/*
 * Binds the rows of a collected-posts list in which each entry is either a feed ad or a post, both
 * drawn from the same item_forum_post layout. getView checks whether the item carries a
 * NativeExpressADView and shows either the ad container or the post block, hiding the other. Ad
 * rows get a height and close-icon margin worked out from the ad description's measured width.
 * Post rows show tag icons, labels, a padded title, optional content, author styling, publish time
 * and comment count. The delete-mode and show-content flags are read on every bind, so callers
 * must refresh the list after changing them.
 */
package com.lanberix.huabar.new_version.main.me.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.model.UserProfile;
import ads.AdHelper;
import app.note.adapter.listeners.CollectedPostAdClickListener;
import app.note.adapter.listeners.CollectedPostCheckListener;
import app.util.UiUtils;
import app.util.AppUtils;
import app.util.UserUtils;
import app.util2.AppHelper;
import app.util2.EmojiText;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.me.interfaces.OnChoseStateChangedListener;
import com.lanberix.huabar.new_version.view.SearchChangeColorTextView;
import com.lanberix.huabar.ttad.TTadCallback;
import com.lanberix.huabar.view.HuabarFlowLayout;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.ArrayList;

/**
 * 收藏 - 帖子 Adapter
 */
public class CollectedPostAdapter extends BaseAdapter {
    /**
     * The list reference is stored as passed in, so it is read directly by getCount, getItem and
     * getView rather than held as a separate copy.
     */
    public ArrayList<UserProfile> mList;
    public Context mContext;
    /**
     * When true, post rows show a checkbox that mirrors each item's checked state; read on every
     * bind.
     */
    public boolean isDeleteMode = false;
    public OnChoseStateChangedListener mListener;
    /**
     * When true, a post row shows its content text below the title, provided the content is not
     * empty.
     */
    public boolean isNeedShowContent = false;
    /**
     * Width of one title padding character, used as the divisor when converting icon width into a
     * number of leading spaces.
     */
    public int mUnitWidth = UiUtils.getDimen(R.dimen.new_dimen_14dp);
    /**
     * Only stored and returned by the accessors below; getView does not use it.
     */
    public TTadCallback callback;
    /**
     * Width of one tag icon, used with the 3dp gap to work out how much title padding the visible
     * icons need.
     */
    public int mImageWidth;

    public CollectedPostAdapter(Context context, ArrayList<UserProfile> list) {
        mContext = context;
        mList = list;
        mImageWidth = UiUtils.dp2px(20);
    }

    public void setCallback(TTadCallback callback) {
        this.callback = callback;
    }

    public TTadCallback getCallback() {
        return callback;
    }

    public void setNeedShowContent(boolean isNeedShowContent) {
        this.isNeedShowContent = isNeedShowContent;
    }

    public void setOnChoseStateChangedListener(OnChoseStateChangedListener mListener) {
        this.mListener = mListener;
    }

    public boolean getIsDeleteMode() {
        return isDeleteMode;
    }

    public void setDeleteMode(boolean isDeleteMode) {
        this.isDeleteMode = isDeleteMode;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public UserProfile getItem(int position) {
        return mList.get(position);
    }

    /**
     * The id is the position itself, so it is not stable if the list is reordered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PostViewHolder viewHolder;
        // A new row looks up its views once and caches them in the holder stored as the tag;
        // recycled rows reuse that holder.
        if (null == convertView) {
            viewHolder = new PostViewHolder();
            convertView = UiUtils.inflate(mContext, R.layout.item_forum_post);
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
            viewHolder.adContainer = (LinearLayout) convertView.findViewById(R.id.ad_layout);
            viewHolder.postRoot = (RelativeLayout) convertView.findViewById(R.id.post_root);
            viewHolder.adDivider = convertView.findViewById(R.id.divider_ad);
            viewHolder.adCloseArea = convertView.findViewById(R.id.ad_close);
            viewHolder.adCloseIcon = (ImageView) convertView.findViewById(R.id.image_ad_close);
            // Captures the close icon's bottom margin from the inflated layout so each ad bind can
            // restore it before any adjustment.
            viewHolder.adCloseDefaultMargin = ((FrameLayout.LayoutParams) viewHolder.adCloseIcon.getLayoutParams()).bottomMargin;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PostViewHolder) convertView.getTag();
        }
        final UserProfile post = getItem(position);
        // A non-null ad view makes this an ad row; otherwise it is bound as a post.
        final NativeExpressADView ADView = post.getAdView();

        if (null != ADView) {
            viewHolder.postRoot.setVisibility(View.GONE);
            viewHolder.adContainer.setVisibility(View.VISIBLE);
            viewHolder.adDivider.setVisibility(View.VISIBLE);
            viewHolder.adCloseArea.setVisibility(View.VISIBLE);
            // A new listener is attached on each bind so the close area always refers to the item
            // now shown in this recycled row.
            viewHolder.adCloseArea.setOnClickListener(new CollectedPostAdClickListener(this, post));

            // Base height for this ad type, adjusted below by the estimated number of description
            // lines.
            int height = AdHelper.getBannerHeight(post.getAdType());
            ((FrameLayout.LayoutParams) viewHolder.adCloseIcon.getLayoutParams()).bottomMargin = viewHolder.adCloseDefaultMargin;
            String adMsg = post.getAdView().getBoundData().getDesc();
            if (!AppHelper.isEmpty(adMsg)) {
                TextPaint textPaint = new TextPaint();
                textPaint.setTextSize(UiUtils.getDimen(R.dimen.new_dimen_16sp));
                // Ratio of the description's width at 16sp to the screen width less 15dp each
                // side; a value of 1 or less means it fits on one line, and for other ad types
                // that single-line case sets the close icon's bottom margin to 35dp.
                float textWidth = textPaint.measureText(adMsg) * 1f / (UiUtils.getScreenWidth() - UiUtils.getDimen(R.dimen.new_dimen_15dp) * 2);
                if (AdHelper.isSpecialAdType(post.getAdType())) {
                    // Rounding up turns the ratio into a line count, for example a ratio of 1.3
                    // gives 2 lines.
                    int lines = (int) Math.ceil(textWidth);
                    // Replaces an allowance of 80dp with 20dp per line plus 40dp; at 2 lines the
                    // height is unchanged, at 1 line it shrinks by 20dp, at 3 lines it grows by
                    // 20dp.
                    height = height - UiUtils.dp2px(80) + UiUtils.dp2px(20) * lines + UiUtils.dp2px(40);
                    // A single-line description moves the close icon up to a 40dp bottom margin.
                    if (lines <= 1) {
                        ((FrameLayout.LayoutParams) viewHolder.adCloseIcon.getLayoutParams()).bottomMargin = UiUtils.dp2px(20) + UiUtils.dp2px(20);
                    }
                } else if (textWidth <= 1 && !AdHelper.isSpecialAdType(post.getAdType())) {
                    ((FrameLayout.LayoutParams) viewHolder.adCloseIcon.getLayoutParams()).bottomMargin = UiUtils.dp2px(35);
                }
            }

            FrameLayout adView = post.getAdView();
            // detach the ad view from a previous container before adding it here
            if (adView.getParent() != null) {
                ((LinearLayout) adView.getParent()).removeView(adView);
            }
            // Clears whatever ad this recycled container held before, so only the current ad is
            // shown.
            viewHolder.adContainer.removeAllViews();
            viewHolder.adContainer.addView(adView);
            // The ad fills the full screen width at the height computed above.
            adView.setLayoutParams(new LinearLayout.LayoutParams(UiUtils.getScreenWidth(), height));

            post.getAdView().render();

        } else {
            // Post branch: the ad parts are hidden and the post block shown, since a recycled row
            // may last have displayed an ad.
            viewHolder.adContainer.setVisibility(View.GONE);
            viewHolder.adDivider.setVisibility(View.GONE);
            viewHolder.adCloseArea.setVisibility(View.GONE);
            viewHolder.postRoot.setVisibility(View.VISIBLE);

            // Clears the check mark a recycled row may still show before the delete-mode state is
            // applied.
            viewHolder.checkBox.setChecked(false);
            if (isDeleteMode) {
                viewHolder.checkBox.setVisibility(View.VISIBLE);
                viewHolder.checkBox.setChecked(post.isChecked());
                // The listener gets the adapter, the item and its position.
                viewHolder.checkBox.setOnClickListener(new CollectedPostCheckListener(this, post, position));
            } else {
                viewHolder.checkBox.setChecked(false);
                // INVISIBLE rather than GONE keeps the checkbox's space, so the row layout does
                // not shift between modes.
                viewHolder.checkBox.setVisibility(View.INVISIBLE);
            }

            // Counts the visible icons; it sizes the title padding below, and the b and c labels
            // do not add to it.
            int postTagCount = 0;
            String tag = post.getTags();
            if (!AppHelper.isEmpty(tag)) {
                // Each tag character is tested on its own with contains, so one tag string can
                // switch on several icons at once, and each icon is explicitly shown or hidden so
                // recycled rows carry nothing over.
                if (tag.contains("1")) {
                    viewHolder.topIcon.setVisibility(View.VISIBLE);
                    ++postTagCount;
                } else {
                    viewHolder.topIcon.setVisibility(View.GONE);
                }

                if (tag.contains("2")) {
                    viewHolder.essenceIcon.setVisibility(View.VISIBLE);
                    ++postTagCount;
                } else {
                    viewHolder.essenceIcon.setVisibility(View.GONE);
                }

                if (tag.contains("3")) {
                    viewHolder.lockedIcon.setVisibility(View.VISIBLE);
                    ++postTagCount;
                } else {
                    viewHolder.lockedIcon.setVisibility(View.GONE);
                }

                if (tag.contains("d")) {
                    viewHolder.hotIcon.setVisibility(View.VISIBLE);
                    ++postTagCount;
                } else {
                    viewHolder.hotIcon.setVisibility(View.GONE);
                }

                // Labels are rebuilt on every bind; removeAllViews stops labels from an earlier
                // item piling up in a recycled row, and a tag holding both b and c gets two
                // labels.
                if (tag.contains("b") || tag.contains("c")) {
                    viewHolder.labelLayout.setVisibility(View.VISIBLE);
                    viewHolder.labelLayout.removeAllViews();
                    if (tag.contains("b")) {
                        viewHolder.labelLayout.addView(UiUtils.createLabelView(mContext, UiUtils.getString(R.string.official_announcement), 1));
                    }
                    if (tag.contains("c")) {
                        viewHolder.labelLayout.addView(UiUtils.createLabelView(mContext, UiUtils.getString(R.string.official_activity), 0));
                    }
                } else {
                    viewHolder.labelLayout.setVisibility(View.GONE);
                }
            } else {
                // An empty tag string hides every icon and the label row.
                viewHolder.topIcon.setVisibility(View.GONE);
                viewHolder.essenceIcon.setVisibility(View.GONE);
                viewHolder.lockedIcon.setVisibility(View.GONE);
                viewHolder.hotIcon.setVisibility(View.GONE);
                viewHolder.labelLayout.setVisibility(View.GONE);
            }

            StringBuilder title = new StringBuilder();
            if (postTagCount > 0) {
                // Converts the icons' total width into padding characters; with 2 icons, 20px
                // icons, a 3px gap and a 14px unit, (40 + 6) / 14 = 3.29 rounds to 3.
                int textCount = Math.round((postTagCount * mImageWidth + postTagCount * UiUtils.getDimen(R.dimen.new_dimen_3dp)) * 1.f / mUnitWidth);
                // Full-width spaces are prepended so the title text starts after the space the
                // icons take.
                for (int i = 0; i < textCount; i++) {
                    title.append("　");
                }
            }
            //emoji
            title.append(EmojiText.replaceFaceCodes(post.getTitle()));
            viewHolder.titleView.setText(title.toString());
            if (isNeedShowContent && !AppHelper.isEmpty(post.getContent())) {
                viewHolder.contentView.setVisibility(View.VISIBLE);
                viewHolder.contentView.setText(post.getContent());
            } else {
                viewHolder.contentView.setVisibility(View.GONE);
            }

            viewHolder.authorNameView.setText(UserUtils.getDisplayName(post));
            AppUtils.applyNameStyle(viewHolder.authorNameView, post.getNameStyle());
            // A VIP state of 1 applies the VIP name style after the regular name style; any other
            // value clears it so a recycled row does not keep it.
            if (post.getVipState() == 1) {
                UiUtils.applyVipNameStyle(viewHolder.authorNameView);
            } else {
                UiUtils.clearVipNameStyle(viewHolder.authorNameView);
            }

            // The VIP icon is INVISIBLE rather than GONE for non-VIP authors, so the space stays
            // reserved.
            viewHolder.vipIcon.setVisibility(post.getVipState() == 1 ? View.VISIBLE : View.INVISIBLE);

            viewHolder.publishTimeView.setText(AppHelper.formatPostTime(post.getPublishTime()));

            int count = post.getCommentCount();
            // Any negative count is shown as "0".
            viewHolder.commentCountView.setText(count > -1 ? count + "" : "0");
        }

        return convertView;
    }

    /**
     * Holds the row's views, found once at inflation, for reuse on every later bind of a recycled
     * row.
     */
    public class PostViewHolder {
        public HuabarFlowLayout labelLayout; // 标签
        public SearchChangeColorTextView titleView; // 标题
        public TextView authorNameView; // 作者名称
        public View vipIcon; // vip
        public TextView publishTimeView; // 发布时间
        public TextView commentCountView; // 评论量
        public CheckBox checkBox; // 多选框
        public ImageView topIcon, essenceIcon, lockedIcon, hotIcon;
        public SearchChangeColorTextView contentView; // 内容

        /*广告*/
        public RelativeLayout postRoot; // 帖子-main
        public LinearLayout adContainer; // ad-container
        public View adDivider; // divider
        public View adCloseArea;
        public ImageView adCloseIcon;
        public int adCloseDefaultMargin;
    }
}
