/*
 * Feeds a ListView that shows one picture book. Row 0 holds the author and the cover, the next
 * rows hold the book's pictures, then comes one row of tags, tips and comment/collect actions,
 * then one row per comment. Every row inflates the same layout, and getView shows one of its three
 * sections, chosen by where the position falls relative to the element count. The owning screen
 * supplies the book bean and the comment list. Taps that need screen logic go to
 * BookLookInterface, while profiles, notes, tip lists and comment detail are opened directly from
 * the adapter's context.
 */
package com.lanberix.huabar.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.ImageUtils;
import app.util.UiUtils;
import app.util.AppUtils;
import app.util.UserUtils;
import app.util2.AppHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.model.BookBeanNew;
import com.lanberix.huabar.model.BookDetailBean;
import com.lanberix.huabar.model.Comment;
import com.lanberix.huabar.model.DashangBean;
import com.lanberix.huabar.new_version.at.UserAt;
import com.lanberix.huabar.new_version.at.interfaces.At;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.interfaces.ISubCommentEnable;
import com.lanberix.huabar.new_version.message.spans.OnSpanClicked;
import com.lanberix.huabar.new_version.message.spans.SpanUtil;
import com.lanberix.huabar.new_version.note.detail.activity.BookCommentDetailActivity;
import com.lanberix.huabar.new_version.note.detail.activity.NoteDetailActivity;
import com.lanberix.huabar.new_version.view.CustomUserAvatarLayout;
import com.lanberix.huabar.new_version.view.widgets.CommentLayout;
import com.lanberix.huabar.ui.DashangListActivity;
import com.lanberix.huabar.ui.MyBookLookActivity;
import com.lanberix.huabar.ui.PersonalInfoActivity;
import com.lanberix.huabar.view.HuabarFlowLayout;
import com.lanberix.huabar.view.NoScrollGridView;

import java.util.ArrayList;

/**
 * Besides feeding rows, the adapter receives the "more comments" callbacks of each row's
 * CommentLayout and the taps on the reply icon of comment rows.
 */
public class MyBookLookAdapter extends BaseAdapter implements OnSpanClicked<UserAt>,
    CommentLayout.OnMoreCommentsListener, View.OnClickListener {

    public LayoutInflater inflater;
    public Context context;
    /**
     * Both constructors overwrite this; in the shown code it is only stored.
     */
    public int booktype = 1;
    /**
     * Comment i is drawn at position element count + 2 + i, after the cover, element and action
     * rows.
     */
    public ArrayList<Comment> commentList = new ArrayList<>();
    public BookDetailBean bean;
    public BookLookInterface bookInterface;
    /**
     * A flag that this class only stores and returns; nothing in getView reads it.
     */
    public boolean isCleanComData = false;
    /**
     * Width in pixels given to every cover and element image; each image height is derived from it
     * and the aspect ratio.
     */
    public int mWidth;
    public String comeFrom;
    /**
     * Collapsed height of the intro text (80dp in pixels), used by ExpandClickListener.
     */
    public int textHeight;

    /**
     * Used when the book is set later through setBean. Until then the list is empty.
     */
    public MyBookLookAdapter(Context context, int booktype) {
        this.context = context;
        this.booktype = booktype;
        this.inflater = LayoutInflater.from(context);
        mWidth = UiUtils.getScreenWidth();
        textHeight = AppHelper.dpToPx(context, 80.0f);
    }

    /**
     * Unlike the other constructor, this one makes images 2dp narrower than the screen.
     */
    public MyBookLookAdapter(Context context, int booktype, BookDetailBean bean, String comeFrom) {
        this.context = context;
        this.booktype = booktype;
        this.bean = bean;
        this.comeFrom = comeFrom;
        this.inflater = LayoutInflater.from(context);
        mWidth = UiUtils.getScreenWidth() - UiUtils.dpToPx(2);
        textHeight = AppHelper.dpToPx(context, 80.0f);
    }

    @Override
    public int getCount() {
        // Row count is 1 (action row) + 1 (cover) + elements + comments. For 3 elements and 4
        // comments that is 1 + 4 + 4 = 9. Without a bean it is 0.
        if (bean == null) return 0;
        int count = 0;
        // 作品操作项 1条
        count += 1;
        if (bean != null) {
            // 作品信息项
            if (!AppHelper.isListEmpty(bean.getElementList())) {
                count += bean.getElementList().size() + 1;
            } else {
                count += 1;
            }
        }
        // 回复数据条数
        count += commentList.size();
        return count;
    }

    /**
     * Returns the position itself rather than a data object, so callers cannot read the book or a
     * comment through getItem.
     */
    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Appends to the current list. Nothing here calls notifyDataSetChanged, so the owner must
     * refresh the view itself.
     */
    public void addComList(ArrayList<Comment> atlist) {
        commentList.addAll(atlist);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        View view = convertView;

        // One layout holds all three sections (book info, actions, comment). The holder caches the
        // lookups so recycled rows skip findViewById.
        if (view == null) {
            view = inflater.inflate(R.layout.my_book_look_item, null);
            viewHolder = new ViewHolder();

            viewHolder.bookInfoLayout = (RelativeLayout) view.findViewById(R.id.opus_bookinfo);
            viewHolder.userInfoLayout = (LinearLayout) view.findViewById(R.id.opus_user_info_relative);
            viewHolder.userAvatar = (SimpleDraweeView) view
                    .findViewById(R.id.opus_user_avatar_image);
            viewHolder.vipCrown = (ImageView) view
                    .findViewById(R.id.image_vip_crown);
            viewHolder.authorName = (TextView) view
                    .findViewById(R.id.book_author_name);
            viewHolder.attentionButton = (ImageView) view
                    .findViewById(R.id.note_attention);
            viewHolder.coverImage = (SimpleDraweeView) view
                    .findViewById(R.id.book_look_item_image);
            viewHolder.looknumLayout = (RelativeLayout) view
                    .findViewById(R.id.book_look_item_looknum_relative);
            viewHolder.looknumText = (TextView) view.findViewById(R.id.book_look_item_looknum_text);
            viewHolder.introText = (TextView) view.findViewById(R.id.book_look_intro);

            viewHolder.reasonText = (TextView) view
                    .findViewById(R.id.book_look_reason);

            viewHolder.bookOptLayout = (RelativeLayout) view.findViewById(R.id.opus_bookopt);
            viewHolder.labelFlowLayout = (HuabarFlowLayout) view.findViewById(R.id.label_flow_layout);
            viewHolder.commentTool = (ImageView) view.findViewById(R.id.note_tool_comment);
            viewHolder.collectButton = (ImageButton) view.findViewById(R.id.note_collect);
            viewHolder.dashangLayout = (RelativeLayout) view.findViewById(R.id.dashang_relative);
            viewHolder.dashangGrid = (NoScrollGridView) view.findViewById(R.id.dashang_gridview);
            viewHolder.dividerLine = (ImageView) view.findViewById(R.id.devide_line1);
            viewHolder.commentToast = (TextView) view.findViewById(R.id.note_comment_toast);

            viewHolder.bookCommentLayout = (LinearLayout) view.findViewById(R.id.opus_bookcomment);
            viewHolder.commentAuthor = (TextView) view.findViewById(R.id.comment_author);
            viewHolder.commentTime = (TextView) view.findViewById(R.id.comment_time);
            viewHolder.commentContent = (TextView) view.findViewById(R.id.comment_content);
            viewHolder.authorExtra = (TextView) view.findViewById(R.id.tv_author_extra);

            viewHolder.coverInfoTitle = view.findViewById(R.id.book_look_cover_info_title);
            viewHolder.watermarkText = view.findViewById(R.id.tv_note_watermark);
            viewHolder.coverInfoDescription = view.findViewById(R.id.book_look_cover_info_description);
            viewHolder.opusUserInfoRoot = view.findViewById(R.id.opus_user_info_relative_root);
            viewHolder.userVipLevel = (ImageView) view.findViewById(R.id.image_user_vip_level);
            viewHolder.userVipLevel2 = (ImageView) view.findViewById(R.id.image_user_vip_level2);
            viewHolder.avatarLayout0 = view.findViewById(R.id.author_avatar_layout0);
            viewHolder.avatarLayout2 = view.findViewById(R.id.author_avatar_layout2);
            viewHolder.commentLayout = view.findViewById(R.id.note_comment_layout);

            viewHolder.stickyTopView = view.findViewById(R.id.iv_sticky_top);
            viewHolder.replyCommentView = view.findViewById(R.id.iv_reply_comment);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // 填充数据
        if (bean != null) {
            // Rows are recycled, so the sticky marker is cleared first and then turned on again
            // only for a pinned comment.
            viewHolder.stickyTopView.setVisibility(View.GONE);
            // Sections by position: with 3 elements, positions 0–3 are book info (0 is the cover),
            // position 4 is the action row, and positions 5 and up are comments.
            int bookSize = bean.getElementList().size();
            if (position < (bookSize + 1)) {
                // 作品信息
                viewHolder.bookInfoLayout.setVisibility(View.VISIBLE);
                viewHolder.bookOptLayout.setVisibility(View.GONE);
                viewHolder.bookCommentLayout.setVisibility(View.GONE);
                viewHolder.commentLayout.setVisibility(View.GONE);
                if (position == 0) {
                    // 作品封面
                    viewHolder.opusUserInfoRoot.setVisibility(View.VISIBLE);
                    viewHolder.userInfoLayout.setVisibility(View.VISIBLE);
                    // 昵称和头像
                    ImageUtils.setDraweeUri(viewHolder.userAvatar, bean.getFaceurl());
                    viewHolder.avatarLayout0.setAvatarUrl(bean.getFaceurl()).setPainterType(bean.getPainterType())
                            .setIsVip(bean.getIsmember() == 1).setUserJid(bean.getJid()).setAvatarSize(UiUtils.dpToPx(40))
                            .setPainterVSize(UiUtils.dpToPx(15)).setCrown(bean).show();

                    // 关注信息 只有看别人画册时显示
                    if (!AppUtils.getAccountUsername().equals(bean.getJid())) {
                        setAttentionView(viewHolder.attentionButton, bean.getIsfollow());
                    }
                    viewHolder.authorName.setText(UserUtils.getDisplayName(bean));
                    AppUtils.setOfficialBadge(viewHolder.authorName, bean.getJid());
                    UiUtils.setLevelIcon(context, bean.getIsmember() == 1, bean.getGrade(), viewHolder.userVipLevel);

                    UiUtils.setTextColorActive(viewHolder.authorName, bean.getIsmember() == 1);
                    viewHolder.authorExtra.setText(UiUtils.getFormattedString(R.string.note_and_fans_num, bean.getNotenum(), bean.getFansnum()));
                    //关注/取消关注
                    viewHolder.attentionButton.setOnClickListener(new ActionClickListener(bean.getBookid(), null));

                    //头像监听
                    viewHolder.userAvatar.setOnClickListener(new ActionClickListener(bean.getBookid(), null));

                    // 作品封面
                    RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) viewHolder.coverImage.getLayoutParams();
                    rlp.width = mWidth;
                    float ratio = bean.getAspectratio();
                    if (ratio > 0) {
                        rlp.height = (int) (rlp.width / ratio);
                    } else {
                        rlp.height = rlp.width;
                    }
                    rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    viewHolder.coverImage.setLayoutParams(rlp);
                    // bookId 0 makes the listener open NoteDetailActivity for the cover note
                    // instead of another book.
                    viewHolder.coverImage.setOnClickListener(new NoteOpenClickListener(bean.getCoverid(), bean.getJid(), 0));
                    ImageUtils.setDraweeUri(viewHolder.coverImage, bean.getCoverurl());
                    // 阅读量
                    viewHolder.looknumText.setText("" + bean.getPlaynum());
                    viewHolder.introText.setVisibility(View.GONE);
                    // 作品简介
                    viewHolder.coverInfoDescription.setText(bean.getBookbrief());
                    // 作品标题
                    viewHolder.coverInfoTitle.setText(bean.getBookName());
                    // 回退原因
                    if (!AppHelper.isBlank(bean.getReason())) {
                        String reason = context.getString(R.string.book_back_reason, bean.getReason());
                        viewHolder.reasonText.setVisibility(View.VISIBLE);
                        viewHolder.reasonText.setText(reason);
                    }

                } else {
                    // 作品画作信息
                    viewHolder.opusUserInfoRoot.setVisibility(View.GONE);
                    viewHolder.userInfoLayout.setVisibility(View.GONE);

                    // Position 1 maps to element 0, because position 0 is taken by the cover.
                    BookBeanNew bb = bean.getElementList().get(position - 1);
                    // 作品封面
                    RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) viewHolder.coverImage.getLayoutParams();
                    rlp.width = mWidth;
                    float ratio = bb.getAspectratio();
                    if (ratio > 0) {
                        rlp.height = (int) (rlp.width / ratio);
                    } else {
                        rlp.height = rlp.width;
                    }
                    rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    viewHolder.coverImage.setLayoutParams(rlp);
                    // An element that carries a positive book id opens that book in
                    // MyBookLookActivity; otherwise its note opens.
                    viewHolder.coverImage.setOnClickListener(new NoteOpenClickListener(bb.getNoteid(), bb.getJid(), bb.getBookid()));
                    ImageUtils.setDraweeUri(viewHolder.coverImage, bb.getUrl());

                    // 作品描述
                    if (AppHelper.isBlank(bb.getContent())) {
                        viewHolder.introText.setVisibility(View.GONE);
                    } else {
                        viewHolder.introText.setVisibility(View.VISIBLE);
                        viewHolder.introText.setText(bb.getContent());
                    }

                    // 回退原因
                    viewHolder.reasonText.setVisibility(View.GONE);
                }
                // 水印
                viewHolder.watermarkText.setText(UiUtils.appendAppSuffix(bean.getNickname()));
                // A tap toggles the intro between wrap-content and the fixed textHeight.
                viewHolder.introText.setOnClickListener(new ExpandClickListener(viewHolder.introText));
            } else if (position == bean.getElementList().size() + 1) {
                // 作品操作
                viewHolder.bookInfoLayout.setVisibility(View.GONE);
                viewHolder.bookOptLayout.setVisibility(View.VISIBLE);
                viewHolder.bookCommentLayout.setVisibility(View.GONE);
                viewHolder.opusUserInfoRoot.setVisibility(View.GONE);
                viewHolder.commentLayout.setVisibility(View.GONE);

                // 标签
                if (!AppHelper.isListEmpty(bean.getMarkList())) {
                    viewHolder.labelFlowLayout.setVisibility(View.VISIBLE);
                    // A recycled view may still hold the tags of an earlier bind, so they are
                    // cleared before being re-added.
                    viewHolder.labelFlowLayout.removeAllViews();
                    String className;

                    for (int i = 0; i < bean.getMarkList().size(); i++) {
                        className = AppHelper.getClassName(bean.getMarkList().get(i));
                        if (!AppHelper.isBlank(className)) {
                            // Blank class names are skipped. The first tag gets style 0 and every
                            // later tag gets style 1.
                            viewHolder.labelFlowLayout.addView(UiUtils.createStatusTextView(context, className, i == 0 ? 0 : 1));
                        }
                    }
                } else {
                    viewHolder.labelFlowLayout.setVisibility(View.GONE);
                }

                // 打赏
                if (!AppHelper.isListEmpty(bean.getDashangList())) {
                    viewHolder.dashangLayout.setVisibility(View.VISIBLE);
                    viewHolder.dividerLine.setVisibility(View.VISIBLE);
                    //gridview的列数
                    int count;
                    // At most 5 columns: 7 tippers give 5 columns, 3 tippers give 3.
                    if (bean.getDashangList().size() >= 5) {
                        viewHolder.dashangGrid.setNumColumns(5);
                        count = 5;
                    } else {
                        viewHolder.dashangGrid.setNumColumns(bean.getDashangList().size());
                        count = bean.getDashangList().size();
                    }
                    int itemWidth = UiUtils.getDimenPx(R.dimen.new_dimen_45dp);
                    viewHolder.dashangGrid.setColumnWidth(itemWidth);
                    // The grid is exactly as wide as its columns plus 10dp, e.g. 3 columns of 45dp
                    // come to 145dp of width.
                    viewHolder.dashangGrid.getLayoutParams().width =
                            (itemWidth) * count + UiUtils.dpToPx(10);

                    DashangInfoAdapter adapter = new DashangInfoAdapter(context, bean.getDashangList());
                    viewHolder.dashangGrid.setAdapter(adapter);
                    viewHolder.dashangGrid.setOnItemClickListener(new MyDashangItemClickListener(bean.getDashangList()));

                    // The whole tip area opens the full tip list through ActionClickListener's
                    // dashang case, which uses this book id.
                    viewHolder.dashangLayout.setOnClickListener(new ActionClickListener(bean.getBookid(), null));
                } else {
                    viewHolder.dashangLayout.setVisibility(View.GONE);
                    viewHolder.dividerLine.setVisibility(View.GONE);
                }
                viewHolder.commentToast.setText(context.getResources().getString(R.string.comment_with_num, bean.getComnum()));
                viewHolder.commentTool.setOnClickListener(new ActionClickListener(bean.getBookid(), null));
                viewHolder.collectButton.setOnClickListener(new ActionClickListener(bean.getBookid(), null));
            } else {
                // 回复
                viewHolder.bookInfoLayout.setVisibility(View.GONE);
                viewHolder.bookOptLayout.setVisibility(View.GONE);
                viewHolder.bookCommentLayout.setVisibility(View.VISIBLE);
                viewHolder.opusUserInfoRoot.setVisibility(View.GONE);

                // Subtracts the cover/element rows and the action row: with 3 elements, position 5
                // gives 5 - 3 - 1 - 1 = 0.
                int cposition = position - bean.getElementList().size() - 1 - 1;
                long commentTime = commentList.get(cposition).getCommentTime();

                viewHolder.bookCommentLayout.setOnClickListener(new ActionClickListener(bean.getBookid(), commentList.get(cposition)));

                viewHolder.commentAuthor.setText(UserUtils.getDisplayName(commentList.get(cposition)));
                AppUtils.setOfficialBadge(viewHolder.commentAuthor, commentList.get(cposition).getCommentAuthorId());
                viewHolder.commentTime.setText(AppHelper.formatRelativeTime(commentTime));
                // The cast requires each Comment to also be an At, or it throws
                // ClassCastException. @-mention spans are made clickable by enableLinkMovement.
                viewHolder.commentContent.setText(SpanUtil.buildAtSpan((At) commentList.get(cposition), SpanUtil.getSpanClickListener(context)));
                SpanUtil.enableLinkMovement(viewHolder.commentContent);
                viewHolder.commentContent.setOnClickListener(new ActionClickListener(bean.getBookid(), commentList.get(cposition)));
                Comment comment = commentList.get(cposition);
                boolean isMember = comment.getIsMember() == 1;
                UiUtils.setTextColorActive(viewHolder.commentAuthor, isMember);

                viewHolder.avatarLayout2.setAvatarUrl(comment.getCommentAvatarUrl()).setPainterType(comment.getPainterType())
                        .setIsVip(isMember).setUserJid(comment.getCommentAuthorId()).setAvatarSize(UiUtils.dpToPx(35))
                        .setPainterVSize(UiUtils.dpToPx(15)).setCrown(comment).show();

                // Passing this routes taps on sub-comments and "more" to onSubCommentClicked.
                viewHolder.commentLayout.setRootComment(comment).setMoreCommentListener(this).show();

                viewHolder.stickyTopView.setVisibility(comment.isStickyTop() ? View.VISIBLE : View.GONE);
                // The comment stored as the tag is what the adapter's onClick hands to
                // onReplyComment.
                viewHolder.replyCommentView.setTag(comment);
                viewHolder.replyCommentView.setOnClickListener(this);
            }
        }

        return view;
    }


    class ViewHolder {
        public RelativeLayout bookInfoLayout;
        public LinearLayout userInfoLayout;
        public SimpleDraweeView userAvatar;
        public TextView authorName;
        public TextView authorExtra;
        public CustomUserAvatarLayout avatarLayout0;
        public CustomUserAvatarLayout avatarLayout2;
        public ImageView attentionButton;
        public ImageView vipCrown;
        public ImageView userVipLevel;
        public ImageView userVipLevel2;
        public SimpleDraweeView coverImage;
        public RelativeLayout looknumLayout;
        public TextView looknumText;
        public TextView introText;

        public TextView watermarkText;
        public TextView reasonText;

        public RelativeLayout bookOptLayout;
        public HuabarFlowLayout labelFlowLayout;
        public ImageView commentTool;
        public ImageButton collectButton;
        public RelativeLayout dashangLayout;
        public NoScrollGridView dashangGrid;
        public ImageView dividerLine;
        public TextView commentToast;

        public LinearLayout bookCommentLayout;
        public TextView commentAuthor;
        public TextView commentTime;
        public TextView commentContent;

        public TextView coverInfoTitle;
        public TextView coverInfoDescription;

        public View opusUserInfoRoot;
        public View stickyTopView;

        public CommentLayout commentLayout;
        public View replyCommentView;

        public ViewHolder() {}
    }

    @Override
    public void onSpanClicked(int position, UserAt userAt) {
        HIntent.create(context, PersonalInfoActivity.class)
            .putExtra("jid", userAt.getJid())
            .start();
    }


    @Override
    public void onSubCommentClicked(View view, ISubCommentEnable commentEnable, ISubCommentEnable parent) {
        if (parent != null) {
            if (bookInterface != null) {
                bookInterface.commentClick((Comment) parent);
            }
        } else {
            HIntent.create(context, BookCommentDetailActivity.class)
                .putExtra("key", commentEnable)
                .putExtra("jid", bean.getJid())
                .start();
        }
    }

    public void setBookInterface(BookLookInterface bookInterface) {
        this.bookInterface = bookInterface;
    }

    /**
     * Callbacks the hosting screen implements. Each one is called only when set, and only from the
     * click handlers here.
     */
    public interface BookLookInterface {
        void showPersonalInfo();

        void collect();

        void reply();

        void commentClick(Comment comment);

        void actionAttention();

        void onReplyComment(Comment comment);
    }


    // 打开画册或画作详情
    class NoteOpenClickListener implements View.OnClickListener {
        public int noteId;
        public String jid;
        public int bookId;

        /**
         * Maps the book id onto the "noteId" extra when it is positive; see onClick.
         */
        public NoteOpenClickListener(int noteId, String jid, int bookId) {
            this.bookId = bookId;
            this.noteId = noteId;
            this.jid = jid;
        }

        @Override
        public void onClick(View view) {
            Intent intent;
            // A positive bookId opens another book view with booktype 1 and the book id under
            // "noteId". Zero or less opens the single note with noteId.
            if (bookId > 0) {
                intent = new Intent(context, MyBookLookActivity.class);
                intent.putExtra("come_from", comeFrom);
                intent.putExtra("noteId", bookId);
                intent.putExtra("booktype", 1);
                intent.putExtra("jid", jid);
            } else {
                intent = new Intent(context, NoteDetailActivity.class);
                intent.putExtra("come_from", comeFrom);
                intent.putExtra("jid", jid);
                intent.putExtra("noteId", noteId);
            }
            context.startActivity(intent);
        }
    }

    /**
     * isfollow 1 shows the one-way follow icon, 2 shows the mutual icon, and any other value shows
     * "add follow". The button is always made visible.
     */
    private void setAttentionView(ImageView v, int isfollow) {
        v.setVisibility(View.VISIBLE);
        if (isfollow == 1) {
            v.setImageResource(R.drawable.new_user_focused_single);
        } else if (isfollow == 2) {
            v.setImageResource(R.drawable.new_user_focused_each_other);
        } else {
            v.setImageResource(R.drawable.new_user_add_focus);
        }
    }

    class ExpandClickListener implements View.OnClickListener {
        public TextView textView;

        public ExpandClickListener(TextView textView) {
            this.textView = textView;
        }

        @Override
        public void onClick(View v) {
            ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
            Log.i("MyBookLookAdapter", "------------->height:" + layoutParams.height);
            // The first tap on a wrap-content text collapses it to textHeight; the next tap
            // expands it again.
            if (layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                layoutParams.height = textHeight;
            } else {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            textView.setLayoutParams(layoutParams);
        }
    }

    class MyDashangItemClickListener implements AdapterView.OnItemClickListener {

        public ArrayList<DashangBean> list;

        public MyDashangItemClickListener(ArrayList<DashangBean> list) {
            this.list = list;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // The bounds check ignores taps on positions outside the tip list, and a null list
            // does nothing.
            if (list != null && position < list.size()) {
                Intent intent = new Intent(context, PersonalInfoActivity.class);
                intent.putExtra("jid", list.get(position).getJid());
                // The profile opens with the addfriend flag set, as PersonRelationAdapter also
                // does.
                intent.putExtra("addfriend", true);
                context.startActivity(intent);
            }
        }
    }

    public boolean isCleanComData() {
        return isCleanComData;
    }

    public void setCleanComData(boolean isCleanComData) {
        this.isCleanComData = isCleanComData;
    }

    /**
     * One instance per view. bookId is used only by the tip case and comment only by the comment
     * cases; for the other views both are just carried along.
     */
    class ActionClickListener implements View.OnClickListener {
        public int bookId;
        public Comment comment;

        public ActionClickListener(int bookId, Comment comment) {
            this.bookId = bookId;
            this.comment = comment;
        }

        @Override
        public void onClick(View view) {

            // The action is chosen by the clicked view's id. The first four cases and the comment
            // cases do nothing when no interface is set.
            switch (view.getId()) {
                case R.id.opus_user_avatar_image:
                    if (bookInterface != null) {
                        bookInterface.showPersonalInfo();
                    }
                    break;
                case R.id.note_attention:
                    if (bookInterface != null) {
                        bookInterface.actionAttention();
                    }
                    break;
                case R.id.note_collect:
                    if (bookInterface != null) {
                        bookInterface.collect();
                    }
                    break;
                case R.id.note_tool_comment:
                    if (bookInterface != null) {
                        bookInterface.reply();
                    }
                    break;
                // Opens the tip list without needing the interface, with noteid 0 and the book id
                // as context.
                case R.id.dashang_relative:
                    Intent intent = new Intent(context, DashangListActivity.class);
                    intent.putExtra("noteid", 0);
                    intent.putExtra("bookid", bookId);
                    context.startActivity(intent);
                    break;
                // Tapping the comment body or its text reports the same comment.
                case R.id.opus_bookcomment:
                case R.id.comment_content:
                    if (bookInterface != null) {
                        bookInterface.commentClick(comment);
                    }
                    break;
            }
        }
    }

    public BookLookInterface getBookInterface() {
        return bookInterface;
    }

    public BookDetailBean getBean() {
        return bean;
    }

    public void setBean(BookDetailBean bean) {
        this.bean = bean;
    }

    public String getComeFrom() {
        return comeFrom;
    }

    public void setComeFrom(String comeFrom) {
        this.comeFrom = comeFrom;
    }

    public ArrayList<Comment> getComList() {
        return commentList;
    }

    public void setComList(ArrayList<Comment> commentList) {
        // Replaces the reference instead of copying, so later addComList calls and getComList work
        // on the caller's list.
        this.commentList = commentList;
    }

    @Override
    public void onClick(View v) {
        // Only the reply icon is given this listener and a Comment tag in getView. A view with no
        // tag, or no interface set, is ignored.
        if (bookInterface == null || v.getTag() == null) return;
        bookInterface.onReplyComment((Comment) v.getTag());
    }
}
