/*
 * Backs a list of a user's moments with three row layouts: avatar change, note or book, and forum
 * post. getItemViewType picks the layout from the bean, testing avatar first, then note, with
 * everything else treated as a post. getView inflates or reuses the row and its holder, and
 * bindData fills the shared time text before handing off to the per-type binder. Clickable
 * children and the row itself all use this adapter as their listener. onClick tells them apart by
 * view id and reads the DynamicBean each binder stored in the view's tag.
 */
package com.lanberix.huabar.new_version.users.moment;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.util.AppConstants;
import app.util.AppContext;
import app.util.AppUtils;
import app.util.ImageUtils;
import app.util2.AppHelper;
import app.util2.ViewUtil;
import vote.result.VoteResultCallback;

import com.facebook.drawee.drawable.ScalingUtils;
import com.lanberix.huabar.R;
import com.lanberix.huabar.model.DynamicBean;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.main.community.activity.HPictureActivity;
import com.lanberix.huabar.new_version.manuscript.interfaces.OnConfirmedListener;
import com.lanberix.huabar.new_version.note.detail.activity.NoteDetailActivity;
import com.lanberix.huabar.new_version.view.HSimpleDraweeview;
import com.lanberix.huabar.new_version.view.recyclerview.decoration.GridSpaceDecoration;
import com.lanberix.huabar.ui.ForumReplyActivity;
import com.lanberix.huabar.ui.MyBookLookActivity;

import java.util.ArrayList;
import java.util.List;

public class MomentListAdapter extends BaseAdapter implements View.OnClickListener {
    public List<DynamicBean> mMomentList;
    public Context mContext;

    //对宽高做限制
    public final int WIDTH = AppContext.dpToPx(180);
    /**
     * Heights derived from an aspect ratio are clamped between MIN_HEIGHT and MAX_HEIGHT, while
     * the width is fixed at WIDTH.
     */
    public final int MAX_HEIGHT = AppContext.dpToPx(640);
    public final int MIN_HEIGHT = AppContext.dpToPx(100);
    public static final int ITEM_SPACE = AppContext.dpToPx(10);
    /**
     * Total horizontal margin, 50dp per side. It is subtracted from the screen width when sizing
     * the attachment grid.
     */
    public static final int PAGE_MARGIN = AppContext.dpToPx(50) * 2;

    /**
     * Receives the bean when the reward button passes the account check; while it is unset, reward
     * taps do nothing.
     */
    public OnConfirmedListener onConfirmedListener;


    public MomentListAdapter(List<DynamicBean> list, Context context) {
        mMomentList = list;
        mContext = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty. getItem does no such check and needs a valid position.
        return mMomentList == null ? 0 : mMomentList.size();
    }

    @Override
    public DynamicBean getItem(int position) {
        return mMomentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of values getItemViewType returns (0, 1, 2); otherwise recycled
        // views could be handed to the wrong layout.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Avatar is tested first, so a bean that is both an avatar and a note is drawn as an
        // avatar.
        DynamicBean item = getItem(position);
        if (item.isAvatar())
            return 2;
        if (item.isNote())
            return 1;
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder;
        int viewType = getItemViewType(position);
        // On first use, the layout and its matching holder are created by view type. The holder
        // becomes the default tag so that reuse skips the findView lookups.
        if (convertView == null) {
            if (viewType == 2) {
                convertView = AppContext.inflateLayout(mContext, R.layout.item_moment_list_avatar);
                holder = new AvatarViewHolder(convertView);
            } else {
                holder = null;
            }
            if (viewType == 1) {
                convertView = AppContext.inflateLayout(mContext, R.layout.item_moment_list_note);
                holder = new NoteViewHolder(convertView);
            }
            if (viewType == 0) {
                convertView = AppContext.inflateLayout(mContext, R.layout.item_moment_list_post);
                holder = new PostViewHolder(convertView);
            }
            convertView.setTag(holder);
        } else {
            // A reused view comes from the same view type, so the stored holder matches the type
            // the binders cast to.
            holder = (BaseViewHolder) convertView.getTag();
        }
        // The bean is stored under the tv_publish_time key so the default branch of onClick can
        // identify a tap on the row itself. It is set on every bind because rows are recycled.
        convertView.setTag(R.id.tv_publish_time, getItem(position));
        convertView.setOnClickListener(this);
        bindData(holder, position);
        return convertView;
    }

    private void bindData(BaseViewHolder holder, int position) {
        DynamicBean bean = getItem(position);
        int viewType = getItemViewType(position);
        // Publish time exists in all three layouts, which is why it is bound before the type
        // split.
        holder.publishTime.setText(AppHelper.formatRelativeTime(bean.getDynamicCreatetime()));
        if (viewType == 2) {
            bindAvatar(holder, bean);
        } else if (viewType == 1) {
            bindNote(holder, bean);
        } else {
            bindPost(holder, bean);
        }
    }

    private void bindAvatar(BaseViewHolder holder, DynamicBean bean) {
        AvatarViewHolder avatarViewHolder = (AvatarViewHolder) holder;
        avatarViewHolder.publishType.setText(AppContext.getString2(R.string.change_new_head));
        String imageMaxUrl = bean.getImageMaxUrl();
        // Falls back to the dynamic url when no large image url is present.
        if (AppHelper.isBlank(imageMaxUrl)) {
            imageMaxUrl = bean.getDynamicUrl();
        }
        avatarViewHolder.avatar.load(imageMaxUrl, null);
    }

    private void bindNote(BaseViewHolder holder, DynamicBean bean) {
        NoteViewHolder noteViewHolder = (NoteViewHolder) holder;
        int type = bean.getDynamicType();
        // A zero book id means a note, and the label then follows dynamic type 2, 4, 5 or 6. Any
        // other type clears the label, so a recycled row keeps no stale text.
        if (bean.getBookid() == 0) {//笔记
            if (type == 2)
                noteViewHolder.publishType.setText(R.string.publish_new);
            else if (type == 4)
                noteViewHolder.publishType.setText(R.string.note_has_been_bought);
            else if (type == 5)
                noteViewHolder.publishType.setText(R.string.has_bought_note);
            else if (type == 6)
                noteViewHolder.publishType.setText(R.string.note_set_tradable);
            else
                noteViewHolder.publishType.setText("");
        } else
            noteViewHolder.publishType.setText(AppContext.getString2(R.string.publish_new_book));//发表连环画
        noteViewHolder.title.setText(bean.getDynamicHeadline());
        String concent = bean.getConcent();
        if (AppHelper.isBlank(concent))
            noteViewHolder.description.setVisibility(View.GONE);
        else {
            noteViewHolder.description.setVisibility(View.VISIBLE);
            noteViewHolder.description.setText(concent);
        }
        // The image is hidden when there is no large url. Otherwise its height is WIDTH divided by
        // the aspect ratio, then clamped. At 180dp wide, ratio 0.5 gives 360dp, ratio 0.25 gives
        // 720dp cut to 640dp, and ratio 3 gives 60dp raised to 100dp.
        if (!AppHelper.isBlank(bean.getImageMaxUrl())) {
            noteViewHolder.image.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = noteViewHolder.image.getLayoutParams();
            double ratio = bean.getAspectratio();
            if (ratio > 0) {
                params.width = WIDTH;
                params.height = (int) (params.width / ratio);
                if (params.height > MAX_HEIGHT)
                    params.height = MAX_HEIGHT;
                else if (params.height < MIN_HEIGHT)
                    params.height = MIN_HEIGHT;
            } else {
                // Without a positive ratio, the view is made square and the image is
                // center-cropped to fill it.
                params.height = params.width = WIDTH;
                noteViewHolder.image.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);//正方形的view，大就居中裁剪
            }
            noteViewHolder.image.setLayoutParams(params);
            ImageUtils.setDraweeUri(noteViewHolder.image, bean.getImageMaxUrl());
        } else {
            noteViewHolder.image.setVisibility(View.GONE);
        }
        // Concatenating with an empty string passes a String, so the count is not taken as a
        // string resource id.
        noteViewHolder.flowerCount.setText("" + bean.getPraise());
        // The bean goes in the plain tag and the holder under the flower view's own id. This lets
        // onClick reach both the bean and the flowerCount text view.
        noteViewHolder.flowerView.setTag(bean);
        noteViewHolder.flowerView.setTag(noteViewHolder.flowerView.getId(), noteViewHolder);
        noteViewHolder.flowerView.setOnClickListener(this);
        // The comment and reward buttons carry the bean in their plain tag for their onClick
        // cases.
        noteViewHolder.commentView.setTag(bean);
        noteViewHolder.commentView.setOnClickListener(this);
        noteViewHolder.rewardView.setTag(bean);
        noteViewHolder.rewardView.setOnClickListener(this);
    }

    private void bindPost(BaseViewHolder holder, DynamicBean bean) {
        PostViewHolder postViewHolder = (PostViewHolder) holder;
        holder.publishType.setText(AppContext.getString2(R.string.published_post));
        postViewHolder.title.setText(bean.getDynamicHeadline());
        postViewHolder.replyCount.setText(bean.getReplyNum());
        if (AppHelper.isBlank(bean.getConcent())) {
            postViewHolder.content.setVisibility(View.GONE);
        } else {
            postViewHolder.content.setVisibility(View.VISIBLE);
            postViewHolder.content.setText(bean.getConcent());
        }
        // No attachments hides both the image and the grid. One attachment uses the single image
        // view. Two or more use the nested grid with at most three columns.
        if (AppHelper.isListEmpty(bean.getAttachList())) {
            postViewHolder.image.setVisibility(View.GONE);
            postViewHolder.recyclerView.setVisibility(View.GONE);
        } else if (bean.getAttachList().size() == 1) {
            postViewHolder.image.setVisibility(View.VISIBLE);
            postViewHolder.recyclerView.setVisibility(View.GONE);
            loadPostAttachSingle(postViewHolder, bean);
        } else {
            postViewHolder.image.setVisibility(View.GONE);
            postViewHolder.recyclerView.setVisibility(View.VISIBLE);
            int columnCount = bean.getAttachList().size();
            if (columnCount > 3)
                columnCount = 3;
            // The grid is one row high: its height is one cell width, which matches the attachment
            // adapter's cap of three cells.
            int itemWidth = getItemWidth(columnCount);
            ViewGroup.LayoutParams params = postViewHolder.recyclerView.getLayoutParams();
            // The grid spans the screen width minus PAGE_MARGIN, the same width that getItemWidth
            // divides.
            params.width = AppContext.getScreenWidth() - PAGE_MARGIN;
            params.height = itemWidth;
            // A new layout manager and adapter are built on every bind, so a recycled row never
            // keeps the previous post's attachments or column count.
            GridLayoutManager manager = new GridLayoutManager(mContext, columnCount);
            postViewHolder.recyclerView.setLayoutManager(manager);
            // One decoration instance is shared by all rows. Removing it before adding keeps a
            // recycled RecyclerView from stacking the same spacing twice.
            if (mDecoration == null)
                mDecoration = new GridSpaceDecoration(ITEM_SPACE, 0, false, 1);
            postViewHolder.recyclerView.removeItemDecoration(mDecoration);
            postViewHolder.recyclerView.addItemDecoration(mDecoration);
            // The full attachment list is passed in; the attachment adapter shows only its first
            // three items.
            MomentAttachmentListAdapter adapter = new MomentAttachmentListAdapter(mContext, R.layout.item_list_moment_attachment, bean.getAttachList());
            adapter.setItemWidth(itemWidth);
            adapter.setDynamicBean(bean);
            postViewHolder.recyclerView.setAdapter(adapter);
        }
        postViewHolder.replyView.setTag(bean);
        postViewHolder.replyView.setOnClickListener(this);
    }

    /**
     * Created lazily on the first bind with several attachments and reused for all later ones.
     */
    public RecyclerView.ItemDecoration mDecoration = null;

    private void loadPostAttachSingle(PostViewHolder holder, DynamicBean dynamicBean) {
        Note note = dynamicBean.getAttachList().get(0);
        String nailPath = note.getNailPath();
        // The size comes from the moment's aspect ratio, not the note's, with the same WIDTH and
        // clamping rules as bindNote.
        double ratio = dynamicBean.getAspectratio();
        ViewGroup.LayoutParams params = holder.image.getLayoutParams();
        if (ratio > 0) {
            params.width = WIDTH;
            params.height = (int) (params.width / ratio);
            if (params.height < MIN_HEIGHT)
                params.height = MIN_HEIGHT;
            else if (params.height > MAX_HEIGHT)
                params.height = MAX_HEIGHT;
        } else {
            params.height = params.width = WIDTH;
            holder.image.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        }
        holder.image.setLayoutParams(params);
        // Notes wider than AppConstants.height270 load a thumbnail url instead of the raw nail
        // path.
        if (note.getWidth() > AppConstants.height270)
            nailPath = ImageUtils.getThumbnailUrl(note.getNailPath(), false);
        holder.image.load(nailPath, null);
        // The tag and listener route a tap on this image to the iv_item_post case of onClick.
        holder.image.setTag(dynamicBean);
        holder.image.setOnClickListener(this);
    }

    /**
     * Splits the grid width into equal cells after removing the gaps between columns. Example at
     * density 3 on a 1080px screen: PAGE_MARGIN is 300px and ITEM_SPACE is 30px, so three columns
     * give (1080 - 300 - 60) / 3 = 240px. Zero columns returns 0 instead of dividing by zero.
     */
    private int getItemWidth(int columns) {
        if (columns == 0)
            return 0;
        int space = ITEM_SPACE * (columns - 1);
        return (AppContext.getScreenWidth() - PAGE_MARGIN - space) / columns;
    }

    @Override
    public void onClick(View v) {
        // Child buttons are told apart by view id. Any other id, including the row itself, falls
        // through to default.
        switch (v.getId()) {
            case R.id.iv_flower_note:
                // The gift is sent when AppUtils.isRegisterVersionOutdated() is true or
                // AppUtils.openAccountRemind returns false.
                if (AppUtils.isRegisterVersionOutdated() || !AppUtils.openAccountRemind(mContext)) {
                    NoteViewHolder viewHodler = (NoteViewHolder) v.getTag(v.getId());
                    DynamicBean bean = (DynamicBean) v.getTag();
                    TextView textView = viewHodler.flowerCount;
                    // The callback receives the bean as its target and the count text view as its
                    // vote button.
                    VoteResultCallback callback = new VoteResultCallback(mContext, null);
                    callback.setTarget(bean);
                    callback.setVoteButton(textView);
                    // Notes send flowers on the dynamic req id with action_note; books send them
                    // on the book id with action_book.
                    boolean isNote = bean.getBookid() == 0;
                    int flowerId = isNote ? bean.getDynamicReqid() : bean.getBookid();
                    String noteTitle = bean.getDynamicHeadline();
                    int dynamicReqid2 = bean.getDynamicReqid2();
                    String dynamicJid = bean.getDynamicJid();
                    String action = isNote ? "action_note" : "action_book";
                    AppUtils.sendFlowerGift(isNote, callback, flowerId, noteTitle, dynamicReqid2, dynamicJid, action);
                }
                break;
            case R.id.iv_comment_note:
                DynamicBean bean = (DynamicBean) v.getTag();
                // Opens the note or book detail page, chosen by book id, with isComment set to
                // true.
                if (bean.getBookid() == 0)//笔记
                    NoteDetailActivity.openNoteDetail(mContext, bean.getDynamicJid(), bean.getDynamicReqid(), bean.getDynamicReqid2(), true);
                else
                    openBookDetail(bean.getBookid(), true);
                break;
            case R.id.iv_reward_note:
                if (AppUtils.isRegisterVersionOutdated() || !AppUtils.openAccountRemind(mContext)) {
                    DynamicBean bean2 = (DynamicBean) v.getTag();
                    // Reward handling is passed to the listener after the same account check used
                    // for flowers.
                    if (onConfirmedListener != null)
                        onConfirmedListener.onConfirmed(bean2);
                }
                break;
            case R.id.iv_item_post:
                DynamicBean bean3 = (DynamicBean) v.getTag();
                // The single image view is shown only for posts with one attachment, so the first
                // attachment is the one tapped.
                Note note = bean3.getAttachList().get(0);
                // A note with a book id opens the book page, and any other note opens the note
                // page. Anything that is not a note opens the picture viewer on this one image,
                // with the note author as nickname.
                if (note.isNote()) {//图文笔记
                    if (note.getBookid() != 0) //连环画
                        openBookDetail(note.getBookid(), false);
                    else //图文笔记
                        NoteDetailActivity.openNoteDetail(mContext, "", note.getNoteId(), note.getNoteType(), false);
                } else {
                    //打开图片原图
                    HPictureActivity.Picture picture = new HPictureActivity.Picture();
                    picture.setUrl(note.getNailPath());
                    picture.setUserNickname(note.getNoteAuthor());
                    ArrayList<HPictureActivity.Picture> url = new ArrayList<>();
                    url.add(picture);
                    HIntent.create(mContext, HPictureActivity.class)
                            .putExtra("url", url)
                            .putExtra("tagId", 0)
                            .start();
                }
                break;
            case R.id.iv_reply_post:
                // Opens the reply screen of the post's thread, with dynamicReqid2 as the plate id,
                // dynamicReqid as the label id, and isComment set to true.
                DynamicBean bean2 = (DynamicBean) v.getTag();
                HIntent.create(mContext, ForumReplyActivity.class)
                        .putExtra("plateName", AppHelper.getPlayerName(mContext, bean2.getDynamicReqid2()))
                        .putExtra("plateid", bean2.getDynamicReqid2())
                        .putExtra("labeltitle", bean2.getDynamicHeadline())
                        .putExtra("labelid", bean2.getDynamicReqid())
                        .putExtra("isFollowPage", true)
                        .putExtra("isComment", true)
                        .start();
                break;
            default:
                // Taps on views that have no bean under this key are ignored.
                if (v.getTag(R.id.tv_publish_time) == null)
                    return;
                DynamicBean itemBean = (DynamicBean) v.getTag(R.id.tv_publish_time);
                // Avatar rows have no detail page, so a tap on them does nothing.
                if (itemBean.isAvatar())//头像框
                    return;

                // Dynamic type 1 opens the forum reply screen like the reply button does, but
                // without isComment. Other types open the note or book page, chosen by book id.
                if (itemBean.getDynamicType() == 1) {//回帖
                    HIntent.create(mContext, ForumReplyActivity.class)
                            .putExtra("plateName", AppHelper.getPlayerName(mContext, itemBean.getDynamicReqid2()))
                            .putExtra("plateid", itemBean.getDynamicReqid2())
                            .putExtra("labeltitle", itemBean.getDynamicHeadline())
                            .putExtra("labelid", itemBean.getDynamicReqid())
                            .putExtra("isFollowPage", true)
                            .start();
                } else {
                    if (itemBean.getBookid() == 0)//图文笔记
                        NoteDetailActivity.openNoteDetail(mContext, itemBean.getDynamicJid(), itemBean.getDynamicReqid(), itemBean.getDynamicReqid2(), false);
                    else //连环画
                        openBookDetail(itemBean.getBookid(), false);
                    break;
                }
        }
    }

    /**
     * Passes the book id as noteId with booktype 1, using the same extras as the attachment
     * adapter's version.
     */
    private void openBookDetail(int bookid, boolean isComment) {
        HIntent.create(mContext, MyBookLookActivity.class)
                .putExtra("come_from", mContext.getClass().getSimpleName())
                .putExtra("noteId", bookid)
                .putExtra("booktype", 1)
                .putExtra("isComment", isComment)
                .start();
    }

    public void setOnConfirmedListener(OnConfirmedListener onConfirmedListener) {
        this.onConfirmedListener = onConfirmedListener;
    }


    /**
     * Holds the two text views that all three row layouts share, so bindData can set the publish
     * time without knowing the row type.
     */
    static class BaseViewHolder {
        public TextView publishTime;
        public TextView publishType;

        public BaseViewHolder(View itemView) {
            publishTime = (TextView) ViewUtil.findView(R.id.tv_publish_time, itemView);
            publishType = (TextView) ViewUtil.findView(R.id.tv_publish_type, itemView);
        }
    }

    static class NoteViewHolder extends BaseViewHolder {
        public View commentView;
        public View flowerView;
        public View rewardView;
        public TextView title;
        public TextView description;
        public HSimpleDraweeview image;

        public TextView flowerCount;
        public TextView commentCount;
        public TextView rewardCount;

        public NoteViewHolder(View itemView) {
            super(itemView);
            title = (TextView) ViewUtil.findView(R.id.tv_note_title, itemView);
            description = (TextView) ViewUtil.findView(R.id.tv_note_description, itemView);
            image = (HSimpleDraweeview) ViewUtil.findView(R.id.item_note_image, itemView);
            flowerView = ViewUtil.findView(R.id.iv_flower_note, itemView);
            commentView = ViewUtil.findView(R.id.iv_comment_note, itemView);
            rewardView = ViewUtil.findView(R.id.iv_reward_note, itemView);
            flowerCount = (TextView) ViewUtil.findView(R.id.tv_flower_count, itemView);
            commentCount = (TextView) ViewUtil.findView(R.id.tv_note_comment_count, itemView);
            rewardCount = (TextView) ViewUtil.findView(R.id.tv_note_reward_count, itemView);
        }
    }

    static class PostViewHolder extends BaseViewHolder {
        public TextView title;
        public TextView content;
        public HSimpleDraweeview image;
        public RecyclerView recyclerView;
        public View replyView;
        public TextView replyCount;

        public PostViewHolder(View itemView) {
            super(itemView);
            title = (TextView) ViewUtil.findView(R.id.tv_post_title, itemView);
            content = (TextView) ViewUtil.findView(R.id.tv_post_content, itemView);
            image = (HSimpleDraweeview) ViewUtil.findView(R.id.iv_item_post, itemView);
            recyclerView = (RecyclerView) ViewUtil.findView(R.id.recycler_item_post, itemView);
            replyView = ViewUtil.findView(R.id.iv_reply_post, itemView);
            replyCount = (TextView) ViewUtil.findView(R.id.tv_reply_count, itemView);
        }
    }

    static class AvatarViewHolder extends BaseViewHolder {
        public HSimpleDraweeview avatar;

        public AvatarViewHolder(View itemView) {
            super(itemView);
            avatar = (HSimpleDraweeview) ViewUtil.findView(R.id.item_face_image, itemView);
        }
    }
}
