/*
 * Binds a mixed feed of DynamicBean entries to ListView rows in four layouts: forum posts, note or
 * book entries, avatar changes and native ad views. getView picks a row type from each bean and
 * inflates a holder the first time a row is created. It then calls bindAdData for ads, or
 * bindData, which fills the shared user header before the type-specific binder runs. The adapter
 * is also the click and long-click listener. Bound views carry their DynamicBean, and sometimes
 * their holder, in view tags, and onClick routes by view id to detail screens, reward, flower
 * voting or the long-image fold toggle.
 */
package com.lanberix.huabar.new_version.main.focus.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.db.DbAdapter;
import app.util2.AppHelper;
import ads.AdHelper;
import vote.result.VoteResultCallback;
import app.focus.adapter.AdImageLoadListener;
import app.focus.adapter.AdImageSetListener;
import app.focus.adapter.FocusAdClickListener;
import app.util.AppConstants;
import app.util.AppContext;
import app.util.AppUtils;
import app.util.ImageUtils;
import app.util.UserUtils;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.model.DynamicBean;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.main.community.adapter.FocusAttachmentAdapter;
import com.lanberix.huabar.new_version.note.detail.activity.NoteDetailActivity;
import com.lanberix.huabar.new_version.view.CustomUserAvatarLayout;
import com.lanberix.huabar.new_version.view.HSimpleDraweeview;
import com.lanberix.huabar.new_version.view.recyclerview.decoration.GridSpaceDecoration;
import com.lanberix.huabar.ttad.TTadCallback;
import com.lanberix.huabar.ui.ForumReplyActivity;
import com.lanberix.huabar.ui.MyBookLookActivity;
import com.lanberix.huabar.view.HuabarFlowLayout;
import com.lanberix.huabar.view.MyLongClickListener;

import java.util.ArrayList;

/**
 * A single instance acts as list adapter and as the shared OnClickListener for row roots,
 * attachment grids and the action buttons inside each row, so every click path ends in onClick
 * below.
 */
public class FocusListAdapter extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener {
    /**
     * This is the caller's own list, not a copy; getCount and getItem read it on every call, so
     * later changes appear once the list view is told the data changed.
     */
    public ArrayList<DynamicBean> mDatas;
    /**
     * Activity rather than Context because onClick starts activities and names the host class in
     * the "come_from" extra.
     */
    public Activity mContext;

    /**
     * These four values are the ListView view types and must stay within 0 to
     * getViewTypeCount()-1, because recycled rows are pooled by this index.
     */
    public final int TYPE_POST = 0;
    public final int TYPE_NOTE = 1;
    public final int TYPE_AVATAR = 2;
    public final int TYPE_AD = 3;

    public TTadCallback callback;
    /**
     * Content width for note images: screen width minus an 18dp margin on each side. For example,
     * a 1080 px screen at 3x density gives 1080 - 2*54 = 972 px. It is computed once when the
     * adapter is created.
     */
    public int imageWidth = AppContext.getScreenWidth() - AppContext.getDimenPx(R.dimen.new_dimen_18dp) * 2;
    public OnScrollByListener mListener;
    /**
     * A dynamic-type value, not a view type; getItemViewType groups it with the other note-related
     * dynamic types.
     */
    public final static int TYPE_3D = 7;


    /**
     * The context is cast to Activity, so passing a non-Activity context fails here with a
     * ClassCastException.
     */
    public FocusListAdapter(ArrayList<DynamicBean> datas, Context context, OnScrollByListener listener) {
        mContext = (Activity) context;
        mDatas = datas;
        mListener = listener;
    }

    /**
     * The host supplies this. onScrollBy receives the pixel growth of a long image that was just
     * expanded, and onReward receives the bean whose reward button was tapped.
     */
    public interface OnScrollByListener {
        void onScrollBy(int distance);

        void onReward(DynamicBean about);
    }

    public TTadCallback getCallback() {
        return callback;
    }

    public void setCallback(TTadCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public DynamicBean getItem(int position) {
        return mDatas.get(position);
    }

    /**
     * This must equal the number of distinct values getItemViewType can return: TYPE_POST through
     * TYPE_AD, which is four.
     */
    @Override
    public int getViewTypeCount() {
        return 4;
    }

    /**
     * The ad check comes first, so a bean holding a native ad view is shown as an ad whatever its
     * dynamic type. After that, types 2, 4, 5, 6 and 7 map to TYPE_NOTE, type 3 to TYPE_AVATAR,
     * and anything else (for example 1) to TYPE_POST.
     */
    @Override
    public int getItemViewType(int position) {
        //如果是广告数据，则类型为TYPE_AD
        if (getItem(position).getNativeADView() != null) {
            return TYPE_AD;
        }
        int type = getItem(position).getDynamicType();
        //画作相关动态
        if (type == 2 || type == 4 || type == 5
                || type == 6 || type == TYPE_3D) {
            return TYPE_NOTE;
        } else if (type == 3) {
            return TYPE_AVATAR;
        }
        return TYPE_POST;
    }

    /**
     * The id is just the position, so ids are not stable when items are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds the load listener used for a post's single attachment image; it gets this adapter and
     * the holder.
     */
    private ControllerListener getControllerListener(final PostHolder holder) {
        return new AdImageLoadListener(this, holder);
    }

    /**
     * The row type is computed once and used both to pick the layout and to pick the binder, which
     * keeps the holder class and the binder's cast in agreement.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        int type = getItemViewType(position);
        if (convertView == null) {
            if (type == TYPE_POST) {
                convertView = AppContext.inflateLayout(mContext, R.layout.item_focus_list_post);
                holder = new PostHolder(convertView);
            }
            if (type == TYPE_NOTE) {
                convertView = AppContext.inflateLayout(mContext, R.layout.item_focus_list_note);
                holder = new NoteHolder(convertView);
            }
            if (type == TYPE_AVATAR) {
                convertView = AppContext.inflateLayout(mContext, R.layout.item_focus_list_avatar);
                holder = new AvatarHolder(convertView);
            }
            if (type == TYPE_AD) {
                convertView = AppContext.inflateLayout(mContext, R.layout.item_focus_list_ad);
                holder = new AdHolder(convertView);
            }
            convertView.setTag(holder);
        } else {
            // The ListView only hands back a convertView that was created for the same view type,
            // so the stored holder matches the cast in the binders.
            holder = (Holder) convertView.getTag();
        }
        // Ad rows clear the bean tag and the root click listener, so onClick's default branch
        // never acts on an ad. Other rows store their bean under the avatar-layout id key, and
        // that default branch reads it back to open the entry.
        if (type == TYPE_AD) {
            bindAdData(holder, position);
            convertView.setTag(R.id.note_author_avatar_layout1, null);
            convertView.setOnClickListener(null);
        } else {
            bindData(holder, position);
            convertView.setTag(R.id.note_author_avatar_layout1, getItem(position));
            convertView.setOnClickListener(this);
        }

        return convertView;
    }


    /**
     * Fills the header shared by the post, note and avatar layouts. The cast to UserHolder works
     * because all three holders extend it. It then dispatches on the same view type that getView
     * used.
     */
    private void bindData(Holder holder, int position) {
        //通用数据处理
        DynamicBean bean = getItem(position);
        UserHolder userHolder = (UserHolder) holder;
        userHolder.avatarLayout
                .setIsVip(bean.getIsmember() == 1)
                .setAvatarUrl(bean.getFaceUrl())
                .setPainterType(bean.getPainterType())
                .setUserJid(bean.getDynamicJid())
                .setAvatarSize(AppContext.dpToPx(40))
                .setPainterVSize(AppContext.dpToPx(15))
                .setCrown(bean)
                .show();
        int type = getItemViewType(position);
        int isMember = bean.getIsmember();
        // Member status (ismember == 1) drives both the nickname's active colour and the level
        // icon pair below.
        AppContext.setTextColorActive(userHolder.nicknameText, isMember == 1 ? true : false);
        ViewGroup.LayoutParams layoutParams = userHolder.nicknameText.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        userHolder.nicknameText.setLayoutParams(layoutParams);
        userHolder.nicknameText.setText(UserUtils.getDisplayName(bean));
        AppUtils.setOfficialBadge(userHolder.nicknameText, bean.getDynamicJid());
        AppContext.setLevelIconPair(mContext, isMember == 1 ? true : false, bean.getGrade(), userHolder.vipLevelIcon, null, null, 4);
        long time = bean.getDynamicCreatetime();
        // The creation timestamp is shown as a time relative to now rather than as a date.
        userHolder.publishTimeText.setText(AppHelper.formatRelativeTime(time));
        if (type == TYPE_POST) {
            bindPostData(holder, position);
        }
        if (type == TYPE_NOTE) {
            bindNoteData(holder, position);
        }
        if (type == TYPE_AVATAR) {
            bindAvatarData(holder, position);
        }

    }

    /**
     * The larger image URL is preferred and dynamicUrl is the fallback; if both are blank, no URI
     * is set on the face image.
     */
    private void bindAvatarData(Holder holder, int position) {
        AvatarHolder avatarHolder = (AvatarHolder) holder;
        DynamicBean bean = getItem(position);
        avatarHolder.publishTypeText.setText(AppContext.getString2(R.string.change_new_head));
        if (!AppHelper.isBlank(bean.getImageMaxUrl())) {
            ImageUtils.setDraweeUri(avatarHolder.faceImage, bean.getImageMaxUrl());
        } else if (!AppHelper.isBlank(bean.getDynamicUrl())) {
            ImageUtils.setDraweeUri(avatarHolder.faceImage, bean.getDynamicUrl());
        }
    }

    /**
     * Shows the post title, optional content and a forum label. It then lays out attachments in
     * one of three ways: hidden when there are none, a single image view for exactly one, or a
     * grid for two or more.
     */
    private void bindPostData(Holder holder, int position) {
        PostHolder postHolder = (PostHolder) holder;
        DynamicBean bean = getItem(position);
        postHolder.publishTypeText.setText(AppContext.getString2(R.string.published_post));
        if (AppHelper.isBlank(bean.getConcent())) {
            postHolder.contentText.setVisibility(View.GONE);
        } else {
            postHolder.contentText.setVisibility(View.VISIBLE);
            postHolder.contentText.setText(bean.getConcent());
        }

        postHolder.titleText.setText(bean.getDynamicHeadline());
        // Recycled rows still hold the label views from the previous item, so they are removed
        // before the forum label is added again.
        postHolder.labelLayout.removeAllViews();
        if (!AppHelper.isBlank(bean.getForumName())) {
            postHolder.labelLayout.setVisibility(View.VISIBLE);
            postHolder.labelLayout.addView(AppContext.createStatusTextView(mContext, bean.getForumName(), 2));
        } else {
            postHolder.labelLayout.setVisibility(View.GONE);
        }

        if (AppHelper.isListEmpty(bean.getAttachList())) {
            postHolder.attachmentRoot.setVisibility(View.GONE);
            postHolder.imageRecycler.setVisibility(View.GONE);
        } else {
            if (bean.getAttachList().size() == 1) {
                postHolder.attachmentRoot.setVisibility(View.VISIBLE);
                postHolder.imageRecycler.setVisibility(View.GONE);
                loadPostAttachSingle(postHolder, position);
            } else {
                //多附图
                postHolder.attachmentRoot.setVisibility(View.GONE);
                postHolder.imageRecycler.setVisibility(View.VISIBLE);
                // The grid has at most three columns: 2 attachments give span 2, and 5 give span
                // 3.
                int span = bean.getAttachList().size() > 3 ? 3 : bean.getAttachList().size();
                int itemWidth = getItemWidth(span);
                int space = AppContext.dpToPx(5);
                // The recycler is sized to one row of items plus 5dp above and below. For example,
                // on a 1080 px screen at 3x, span 3 gives an item width of (1080 - 108 - 2*15) / 3
                // = 314 and a height of 314 + 30 = 344.
                int recyclerHeight = itemWidth + space * 2;
                int old = postHolder.imageRecycler.getLayoutParams().height;
                if (old != recyclerHeight) {
                    postHolder.imageRecycler.getLayoutParams().height = recyclerHeight;
                }
                // A new layout manager and adapter are created on each bind because the span and
                // the attachment list differ from row to row.
                GridLayoutManager layoutManager = new GridLayoutManager(mContext, span);
                postHolder.imageRecycler.setLayoutManager(layoutManager);
                // One decoration instance is shared by every row. Removing it before adding keeps
                // a recycled recycler from collecting the same spacing twice.
                if (mDecoration == null) {
                    mDecoration = new GridSpaceDecoration(space, 0, true, 1);
                }
                postHolder.imageRecycler.removeItemDecoration(mDecoration);
                postHolder.imageRecycler.addItemDecoration(mDecoration);
                FocusAttachmentAdapter attachmentAdapter = new FocusAttachmentAdapter(mContext, R.layout.item_forum_detail_image2,
                        bean.getAttachList());
                attachmentAdapter.setItemWidth(itemWidth);
                attachmentAdapter.setAttachedBean(bean);
                // Taps on grid images come back to this adapter's onClick.
                attachmentAdapter.setClickListener(this);
                postHolder.imageRecycler.setAdapter(attachmentAdapter);
            }
        }

        // The comment area is tagged with the bean, which onClick's focus_comment_root case reads
        // to open the reply screen.
        postHolder.commentRoot.setOnClickListener(this);
        postHolder.commentRoot.setTag(bean);
    }

    /**
     * Created lazily in bindPostData and reused for every post grid.
     */
    public RecyclerView.ItemDecoration mDecoration = null;
    public final int ITEM_SPACE = AppContext.dpToPx(5);
    public final int PAGE_MARGIN = AppContext.dpToPx(36);

    /**
     * Returns the pixel width of one grid cell. Column 0 returns 0 and so avoids dividing by zero.
     * Gaps between cells are counted only for 2 or 3 columns, so 1 column gets the full width
     * minus the page margin. For example, 2 columns on a 1080 px screen at 3x gives (1080 - 108 -
     * 15) / 2 = 478.
     */
    private int getItemWidth(int column) {
        if (column == 0) {
            return 0;
        }
        int totalSpace = (column == 2 || column == 3) ? ITEM_SPACE * (column - 1) : 0;
        return (AppContext.getScreenWidth() - PAGE_MARGIN - totalSpace) / column;
    }

    /**
     * Shows the only attachment. Note type 12 hides the tag icon, type 10 gets the 3D tag, and
     * every other type gets the plain note tag. A thumbnail URL is requested only when the note's
     * width is larger than AppConstants.height270; otherwise the nail path is loaded as is.
     */
    private void loadPostAttachSingle(PostHolder holder, int position) {
        DynamicBean bean = getItem(position);
        Note note = bean.getAttachList().get(0);
        if (note.getNoteType() == 12) {
            holder.tagIcon.setVisibility(View.GONE);
        } else {
            int resId = 0;
            if (note.getNoteType() == 10) {
                resId = R.drawable.icon_tag_note_3d;
            } else {
                resId = R.drawable.icon_tag_note;
            }
            holder.tagIcon.setImageResource(resId);
            holder.tagIcon.setVisibility(View.VISIBLE);
        }
        String url = note.getNailPath();
        if (note.getWidth() > AppConstants.height270) {
            url = ImageUtils.getThumbnailUrl(note.getNailPath(), false);
        }
        holder.image.load(url, getControllerListener(holder));
    }

    /**
     * Fills a note or book row: the image sized by aspect ratio, the publish-type text and
     * watermark chosen by dynamic type, the labels, the title, the description and the action
     * buttons.
     */
    private void bindNoteData(Holder holder1, int position) {
        DynamicBean bean = getItem(position);
        NoteHolder holder = (NoteHolder) holder1;
        holder.flowerCountText.setText("" + bean.getPraise());
        holder.openMoreIcon.setOnClickListener(this);
        // The long-image icon and expand button are hidden and untagged on every bind. A null tag
        // makes onClick's note_open_more case return at once for this row unless the tag is set
        // again.
        holder.longTypeIcon.setVisibility(View.GONE);
        holder.openMoreIcon.setVisibility(View.GONE);
        holder.openMoreIcon.setTag(null);
        if (!AppHelper.isBlank(bean.getImageMaxUrl())) {
            holder.image.setVisibility(View.VISIBLE);
            float aspectRatio = (float) bean.getAspectratio();
            ViewGroup.LayoutParams params = holder.image.getLayoutParams();
            // Ratios of 0.46 or below and 2.1 or above go to the long-image path. Ratios in
            // between get a fixed width with height = width / ratio; for example, 972 / 0.75 =
            // 1296 px. A ratio of zero or below is treated as unknown and gives a square
            // imageWidth by imageWidth.
            if (aspectRatio > 0f) {
                if (aspectRatio <= 0.46f) {
                    //比例不大于0.46，按长图处理
                    setLongImage(holder, bean);
                } else if (aspectRatio >= 2.1f) {
                    //比例不小于2.1，按长图处理
                    setLongImage(holder, bean);
                } else {
                    params.width = imageWidth;
                    params.height = (int) ((double) params.width / bean.getAspectratio());
                    holder.image.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                    holder.image.load(bean.getImageMaxUrl(), null);
                    holder.image.setLayoutParams(params);
                }
            } else {
                params.height = params.width = imageWidth;
                holder.image.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                ImageUtils.setDraweeUri(holder.image, bean.getImageMaxUrl());
                holder.image.setLayoutParams(params);
            }
        } else {
            holder.image.setVisibility(View.GONE);
        }
        // Old labels from a recycled row are cleared before this item's labels are added.
        holder.labelLayout.removeAllViews();
        int type = getItem(position).getDynamicType();
        String imageDes = "";
        // A bookid of 0 marks a single-note entry, and any other value takes the book branch
        // further down.
        if (bean.getBookid() == 0) {
            // Types 2 and 6 use the entry name as the watermark, while 4 and 5 put owner and
            // author on two lines. Any other type, such as 7, leaves the publish type empty and
            // imageDes as "".
            if (type == 2) {
                imageDes = this.getMarkText(bean.getDynamicName());
                holder.publishTypeText.setText(R.string.publish_new);
            } else if (type == 4) {
                imageDes = this.getMarkText(bean.getOwnerNick()) + "\n" + this.getMarkText(bean.getAuthorNick());
                holder.publishTypeText.setText(R.string.note_has_been_bought);
            } else if (type == 5) {
                imageDes = this.getMarkText(bean.getOwnerNick()) + "\n" + this.getMarkText(bean.getAuthorNick());
                holder.publishTypeText.setText(R.string.has_bought_note);
            } else if (type == 6) {
                imageDes = this.getMarkText(bean.getDynamicName());
                holder.publishTypeText.setText(R.string.note_set_tradable);
            } else {
                holder.publishTypeText.setText("");
            }
            // With no labels, a tradable note shows only the tradable label; otherwise the layout
            // is INVISIBLE, so its space is kept. With labels, list index 0 gets style 0 and the
            // rest style 1, blank class texts are skipped, and tradable is added last.
            if (AppHelper.isListEmpty(bean.getLabelList())) {
                if (bean.isTradable()) {
                    holder.labelLayout.setVisibility(View.VISIBLE);
                    holder.labelLayout.addView(AppContext.createStatusTextView(mContext, AppContext.getString2(R.string.tradable), 1));
                } else {
                    holder.labelLayout.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.labelLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < bean.getLabelList().size(); i++) {
                    String text = AppHelper.getClassInfo(bean.getLabelList().get(i));
                    if (!AppHelper.isBlank(text)) {
                        TextView textView = (i == 0 ? AppContext.createStatusTextView(mContext, text, 0) : AppContext.createStatusTextView(mContext, text, 1));
                        holder.labelLayout.addView(textView);
                    }
                }
                if (bean.isTradable()) {
                    holder.labelLayout.addView(AppContext.createStatusTextView(mContext, AppContext.getString2(R.string.tradable), 1));
                }
            }
        } else {
            // Book entries always use the entry name. Their labels come from class names, which
            // are added without a blank check, and the layout is GONE when there are none.
            imageDes = this.getMarkText(bean.getDynamicName());
            holder.publishTypeText.setText(AppContext.getString2(R.string.publish_new_book));
            if (AppHelper.isListEmpty(bean.getLabelList())) {
                holder.labelLayout.setVisibility(View.GONE);
            } else {
                holder.labelLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < bean.getLabelList().size(); i++) {
                    TextView textview = (i == 0 ? AppContext.createStatusTextView(mContext, AppHelper.getClassName(bean.getLabelList().get(i)), 0)
                            : AppContext.createStatusTextView(mContext, AppHelper.getClassName(bean.getLabelList().get(i)), 1));
                    holder.labelLayout.addView(textview);
                }
            }
        }
        holder.watermarkText.setText(imageDes);
        holder.titleText.setText(bean.getDynamicHeadline());


        String concent = bean.getConcent();
        if (AppHelper.isBlank(concent)) {
            holder.descriptionText.setVisibility(View.GONE);
        } else {
            holder.descriptionText.setVisibility(View.VISIBLE);
            holder.descriptionText.setText(concent);
        }
        // The reward and flower views carry the bean as their plain tag and the holder under their
        // own id key. onClick reads both back, so these two tags must stay paired.
        holder.rewardView.setTag(bean);
        holder.rewardView.setTag(R.id.focus_root_reward, holder);
        holder.rewardView.setOnClickListener(this);
        holder.flowerView.setTag(bean);
        holder.flowerView.setTag(R.id.focus_root_flower, holder);
        holder.flowerView.setOnClickListener(this);
        holder.commentView.setTag(bean);
        holder.commentView.setOnClickListener(this);

    }

    /**
     * The image load goes through an AdImageSetListener built from this adapter, the bean and the
     * holder, instead of the fixed sizing used for normal ratios.
     */
    private void setLongImage(final NoteHolder holder, DynamicBean bean) {
        AdImageSetListener listener = new AdImageSetListener(this, bean, holder);
        holder.image.load(bean.getImageMaxUrl(), listener);

    }

    /**
     * Used for watermark lines: each name is passed through AppContext.appendAppSuffix.
     */
    private String getMarkText(String text) {
        return AppContext.appendAppSuffix(text);
    }

    /**
     * Every clickable view bound above shares this handler, which chooses the action from the view
     * id. The bean, or holder, comes from the tags set while binding.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.note_open_more:
                // Only an expand button whose tag holds a NoteHolder is acted on; bindNoteData
                // clears this tag, so a plain bind makes the click do nothing.
                if (view.getTag() == null || !(view.getTag() instanceof NoteHolder)) {
                    return;
                }
                NoteHolder holder = (NoteHolder) view.getTag();
                if (holder.openMoreIcon.getTag() != null) {
                    ViewGroup.LayoutParams layoutParams = holder.image.getLayoutParams();
                    // The Boolean stored under id_tag_second is the expanded state. When it is
                    // true the image folds back to the holder's folded height; when it is false
                    // the image grows to screen height and the flag flips.
                    if ((Boolean) holder.openMoreIcon.getTag(R.id.id_tag_second)) {
                        layoutParams.height = holder.getFoldedHeight();
                        holder.openMoreIcon.setImageDrawable(AppContext.getDrawable2(R.drawable.icon_note_fold_long));
                        holder.openMoreIcon.setTag(R.id.id_tag_second, false);
                        holder.image.requestLayout();
                    } else {
                        layoutParams.height = AppContext.getScreenHeight();
                        holder.openMoreIcon.setImageDrawable(AppContext.getDrawable2(R.drawable.icon_note_open_long));
                        holder.openMoreIcon.setTag(R.id.id_tag_second, true);
                        holder.image.requestLayout();
                        //因为该点击事件，将图片变长，需要整体前移,将图片高度的差传递过去
                        if (mListener != null) {
                            // The list is asked to scroll by how much the image grew. For example,
                            // a 2340 px screen and a 900 px folded height give 1440.
                            int scrollBy = AppContext.getScreenHeight() - holder.getFoldedHeight();
                            mListener.onScrollBy(scrollBy);
                        }
                    }
                }
                break;
            case R.id.item_note_image:
                DynamicBean dynamicBean = (DynamicBean) view.getTag();
                if (dynamicBean == null) {
                    return;
                }
                // Notes open the note detail screen with the author jid, note id and note type.
                // Books open the book viewer with booktype 1. In both cases "come_from" is the
                // host activity's simple class name.
                if (dynamicBean.getBookid() == 0) {
                    Intent intent = new Intent(mContext, NoteDetailActivity.class);
                    intent.putExtra("come_from", mContext.getClass().getSimpleName());
                    intent.putExtra("jid", dynamicBean.getDynamicJid());
                    intent.putExtra("noteId", dynamicBean.getDynamicReqid());
                    intent.putExtra("noteType", dynamicBean.getDynamicReqid2());
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, MyBookLookActivity.class);
                    intent.putExtra("come_from", mContext.getClass().getSimpleName());
                    intent.putExtra("noteId", dynamicBean.getBookid());
                    intent.putExtra("booktype", 1);
                    mContext.startActivity(intent);
                }
                break;
            case R.id.focus_root_reward:
                // When the account reminder returns true, the reward is not passed on to the
                // listener.
                if (AppUtils.openAccountRemind(mContext)) {
                    return;
                }
                DynamicBean bean = (DynamicBean) view.getTag();
                if (mListener != null) {
                    mListener.onReward(bean);
                }

                break;
            case R.id.focus_root_flower:
                // The account reminder is checked only while the register version is not outdated;
                // otherwise the flower is sent without that check.
                if (!AppUtils.isRegisterVersionOutdated() && AppUtils.openAccountRemind(mContext)) {
                    return;
                }
                // The holder comes from the id-keyed tag and the bean from the plain tag, both set
                // in bindNoteData.
                NoteHolder nh = (NoteHolder) view.getTag(R.id.focus_root_flower);
                ImageView animImage = nh.animImage;
                TextView animText = nh.animText;
                DynamicBean bean1 = (DynamicBean) view.getTag();

                TextView voteButton = nh.flowerCountText;
                // For a note, the note id and "action_note" are sent; for a book, the book id and
                // "action_book". The callback is given the animation image, the animation text and
                // the count view.
                boolean isFlowerNote = bean1.getBookid() == 0 ? true : false;
                VoteResultCallback callback1 = new VoteResultCallback(mContext, null);
                callback1.setTarget(bean1);
                callback1.setParentView(animImage);
                callback1.setCountView(animText);
                callback1.setVoteButton(voteButton);
                AppUtils.sendFlowerGift(isFlowerNote, callback1,
                        isFlowerNote ? bean1.getDynamicReqid() : bean1.getBookid(),
                        bean1.getDynamicHeadline(), bean1.getDynamicReqid2(), bean1.getDynamicJid(),
                        isFlowerNote ? "action_note" : "action_book", "y");

                break;
            case R.id.focus_root_comment:
                DynamicBean bean2 = (DynamicBean) view.getTag();
                // This uses the same note-or-book targets as an image tap, plus isComment true.
                if (bean2.getBookid() == 0) {
                    HIntent.with(mContext, NoteDetailActivity.class)
                            .putExtra("come_from", mContext.getClass().getSimpleName())
                            .putExtra("jid", bean2.getDynamicJid())
                            .putExtra("noteId", bean2.getDynamicReqid())
                            .putExtra("noteType", bean2.getDynamicReqid2())
                            .putExtra("isComment", true)
                            .start();
                } else {
                    HIntent.with(mContext, MyBookLookActivity.class)
                            .putExtra("come_from", mContext.getClass().getSimpleName())
                            .putExtra("noteId", bean2.getBookid())
                            .putExtra("booktype", 1)
                            .putExtra("isComment", true)
                            .start();
                }
                break;
            case R.id.focus_comment_root:
                // A post's comment area opens the forum reply screen for that thread. The plate
                // name is looked up from dynamicReqid2, and isComment is true.
                DynamicBean bean3 = (DynamicBean) view.getTag();
                HIntent.with(mContext, ForumReplyActivity.class)
                        .putExtra("plateName", AppHelper.getPlayerName(mContext, bean3.getDynamicReqid2()))
                        .putExtra("plateid", bean3.getDynamicReqid2())
                        .putExtra("labeltitle", bean3.getDynamicHeadline())
                        .putExtra("labelid", bean3.getDynamicReqid())
                        .putExtra("isFollowPage", true)
                        .putExtra("isComment", true)
                        .start();
                break;
            case R.id.focus_content:
                // This has the same thread extras as the comment case but without isComment, and
                // it returns early when the view has no bean tag.
                DynamicBean dynamicBean1 = (DynamicBean) view.getTag();
                if (dynamicBean1 == null) {
                    return;
                }
                Intent intent = new Intent(mContext, ForumReplyActivity.class);
                intent.putExtra("plateName", AppHelper.getPlayerName(mContext, dynamicBean1.getDynamicReqid2()));
                intent.putExtra("labeltitle", dynamicBean1.getDynamicHeadline());
                intent.putExtra("plateid", dynamicBean1.getDynamicReqid2());
                intent.putExtra("labelid", dynamicBean1.getDynamicReqid());
                intent.putExtra("isFollowPage", true);
                mContext.startActivity(intent);
                break;
            default:
                // This handles taps on the row root. Ad rows have no bean tag and are ignored, and
                // type 3 (avatar change) has no target screen.
                if (view.getTag(R.id.note_author_avatar_layout1) == null) {
                    return;
                }
                DynamicBean dynamicBean2 = (DynamicBean) view.getTag(R.id.note_author_avatar_layout1);
                if (dynamicBean2.getDynamicType() == 3) {
                    return;
                }
                // Dynamic type 1 opens the forum thread. Every other type goes to note detail when
                // bookid is 0 and to the book viewer otherwise.
                if (dynamicBean2.getDynamicType() == 1) { //发帖子
                    HIntent.with(mContext, ForumReplyActivity.class)
                            .putExtra("plateName", AppHelper.getPlayerName(mContext, dynamicBean2.getDynamicReqid2()))
                            .putExtra("plateid", dynamicBean2.getDynamicReqid2())
                            .putExtra("labeltitle", dynamicBean2.getDynamicHeadline())
                            .putExtra("labelid", dynamicBean2.getDynamicReqid())
                            .putExtra("isFollowPage", true)
                            .start();
                } else {
                    if (dynamicBean2.getBookid() == 0) {
                        HIntent.with(mContext, NoteDetailActivity.class)
                                .putExtra("come_from", mContext.getClass().getSimpleName())
                                .putExtra("jid", dynamicBean2.getDynamicJid())
                                .putExtra("noteId", dynamicBean2.getDynamicReqid())
                                .putExtra("noteType", dynamicBean2.getDynamicReqid2())
                                .start();
                    } else {
                        HIntent.with(mContext, MyBookLookActivity.class)
                                .putExtra("come_from", mContext.getClass().getSimpleName())
                                .putExtra("noteId", dynamicBean2.getBookid())
                                .putExtra("booktype", 1)
                                .start();
                    }
                }
                break;
        }


    }

    /**
     * The native ad view lives in the bean, and a view can have only one parent. It is therefore
     * removed from any earlier container, assumed to be a LinearLayout, before it is added to this
     * row.
     */
    private void bindAdData(Holder holder1, int position) {
        AdHolder holder = (AdHolder) holder1;
        DynamicBean bean = getItem(position);
        if (bean.getNativeADView().getParent() != null) {
            ((LinearLayout) bean.getNativeADView().getParent()).removeView(bean.getNativeADView());
        }
        holder.adContainer.removeAllViews();
        holder.adContainer.addView(bean.getNativeADView());
        try {
            bean.getNativeADView().render();

        } catch (Exception e) {
        }
        // The container fills the screen width at the landscape ad ratio. Multiplying before
        // dividing keeps integer precision; for example, a 600x300 size on a 1080 px screen gives
        // 1080 * 300 / 600 = 540.
        ViewGroup.LayoutParams params = holder.adContainer.getLayoutParams();
        params.width = AppContext.getScreenWidth();
        params.height = params.width * AdHelper.landscapeSize.getHeight() / AdHelper.landscapeSize.getWidth();
        holder.adContainer.setLayoutParams(params);
        holder.closeButton.setOnClickListener(new FocusAdClickListener(this, bean, holder));
    }

    /**
     * This acts only on views tagged with a DynamicBean. The long-click menu is shown only if
     * either of two order ids is recorded as paid. The method always returns false, so the long
     * click is not consumed.
     */
    @Override
    public boolean onLongClick(View view) {
        if (view.getTag() == null || !(view.getTag() instanceof DynamicBean)) {
            return false;
        }
        DynamicBean about = (DynamicBean) view.getTag();
        boolean show = DbAdapter.getInstance(view.getContext()).isOrderPaid("10001");
        if (!show) {
            show = DbAdapter.getInstance(view.getContext()).isOrderPaid("10101");
        }
        if (show) {
            new MyLongClickListener(view.getContext(), about.getDynamicJid(), about.getDynamicHeadline(), about.getDynamicReqid(), about.getBookid(), 0, 0, 2).onLongClick(view);
        }
        return false;
    }


    /**
     * Header views shared by the post, note and avatar rows; each of those three layouts must
     * contain these ids.
     */
    static class UserHolder implements Holder {
        public CustomUserAvatarLayout avatarLayout;
        public TextView nicknameText;
        public TextView publishTimeText;
        public TextView publishTypeText;
        public ImageView vipLevelIcon;

        public UserHolder(View view) {
            avatarLayout = view.findViewById(R.id.note_author_avatar_layout1);
            nicknameText = view.findViewById(R.id.focus_author_nickname);
            publishTimeText = view.findViewById(R.id.focus_publish_time);
            publishTypeText = view.findViewById(R.id.focus_publish_type);
            vipLevelIcon = view.findViewById(R.id.image_user_vip_level);
        }
    }

    /**
     * Adds the face image that shows the new avatar.
     */
    static class AvatarHolder extends UserHolder {
        public SimpleDraweeView faceImage;

        public AvatarHolder(View view) {
            super(view);
            faceImage = view.findViewById(R.id.item_face_image);
        }
    }

    /**
     * Holds the container for the native ad view and its close button.
     */
    public static class AdHolder implements Holder {
        public LinearLayout adContainer;
        public View closeButton;

        public AdHolder(View convertView) {
            adContainer = convertView.findViewById(R.id.focus_ad_container);
            closeButton = convertView.findViewById(R.id.iv_ad_close);
        }
    }

    /**
     * Besides the image, title, labels and action views, this holds the folded height of a long
     * image. onClick uses that height to fold the image and to work out the scroll distance.
     */
    public static class NoteHolder extends UserHolder {
        public HSimpleDraweeview image;
        public ImageView animImage;
        public TextView animText;
        public TextView titleText;
        public TextView descriptionText;
        public TextView watermarkText;
        public TextView flowerCountText;
        public HuabarFlowLayout labelLayout;
        public View rewardView;
        public View flowerView;
        public View commentView;
        public ImageView longTypeIcon;
        public ImageView openMoreIcon;
        public int foldedHeight;

        public NoteHolder(View view) {
            super(view);


            image = view.findViewById(R.id.item_note_image);
            animImage = view.findViewById(R.id.iv_focus_anim);
            animText = view.findViewById(R.id.tv_focus_anim);
            titleText = view.findViewById(R.id.focus_note_title);
            descriptionText = view.findViewById(R.id.focus_note_description);
            watermarkText = view.findViewById(R.id.tv_note_watermark);
            flowerCountText = view.findViewById(R.id.tv_flower_count);
            labelLayout = view.findViewById(R.id.focus_note_label);
            rewardView = view.findViewById(R.id.focus_root_reward);
            flowerView = view.findViewById(R.id.focus_root_flower);
            commentView = view.findViewById(R.id.focus_root_comment);
            longTypeIcon = view.findViewById(R.id.note_type_long);
            openMoreIcon = view.findViewById(R.id.note_open_more);

            // A 1 ms fade means images appear almost at once when rows are rebound.
            image.getHierarchy().setFadeDuration(1);
        }

        public int getFoldedHeight() {
            return foldedHeight;
        }

        public void setFoldedHeight(int foldedHeight) {
            this.foldedHeight = foldedHeight;
        }
    }

    /**
     * Covers both the single-attachment view and the multi-image grid; bindPostData shows one of
     * them at a time.
     */
    public static class PostHolder extends UserHolder {
        public TextView titleText;
        public TextView contentText;
        public ImageView tagIcon;
        public View longImageTag;
        public HSimpleDraweeview image;
        public RecyclerView imageRecycler;
        public HuabarFlowLayout labelLayout;
        public View commentRoot;
        public View attachmentRoot;

        public PostHolder(View view) {
            super(view);

            titleText = view.findViewById(R.id.focus_post_title);
            contentText = view.findViewById(R.id.focus_post_content);
            tagIcon = view.findViewById(R.id.tv_note_tag);
            longImageTag = view.findViewById(R.id.iv_long_image_tag);
            image = view.findViewById(R.id.post_item_image);
            imageRecycler = view.findViewById(R.id.focus_image_recycler);
            labelLayout = view.findViewById(R.id.focus_post_label);
            commentRoot = view.findViewById(R.id.focus_comment_root);
            attachmentRoot = view.findViewById(R.id.root_single_attachment);
            // A single post image is aligned to its start rather than cropped.
            image.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_START);

        }
    }

    /**
     * Marker type that lets getView keep any row's holder in one variable and store it as the view
     * tag.
     */
    public interface Holder {
    }
}
