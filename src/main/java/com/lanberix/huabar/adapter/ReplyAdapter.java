/*
 * Binds a forum thread's posts to list rows. On page 1, row 0 is the opening post with its title,
 * status icons and attachments, and every later row is a reply with a floor number and either a
 * deleted notice or its content plus attachments. Callers set paging and header state with
 * setCurrPage, setCurrLabel, setTitle and setCommentNum before the list redraws, because getView
 * reads all of them on every bind. Attachments go through setAttach, which shows one note as a
 * single image or several in a GridView sized from the screen width. Taps on a row or its text
 * reach the listener from setItemClickListener with the row position, and @-mention spans open a
 * user profile.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter.listener.ReplyImageListener;
import app.adapter.listener.ReplyItemClickListener;
import app.model.FeedItem;
import app.util.AppConstants;
import app.util.AppLogger;
import app.util.AppUtils;
import app.util.ImageUtils;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.util.UserUtils;
import app.util2.AppHelper;
import app.util2.EmojiText;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.at.UserAt;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.main.community.activity.HPictureActivity;
import com.lanberix.huabar.new_version.main.community.adapter.AttachmentAdapter;
import com.lanberix.huabar.new_version.message.spans.OnSpanClicked;
import com.lanberix.huabar.new_version.message.spans.SpanUtil;
import com.lanberix.huabar.new_version.note.detail.activity.NoteDetailActivity;
import com.lanberix.huabar.new_version.view.CustomUserAvatarLayout;
import com.lanberix.huabar.ui.MyBookLookActivity;
import com.lanberix.huabar.ui.PersonalInfoActivity;

import java.util.ArrayList;
import java.util.List;

public class ReplyAdapter extends BaseAdapter implements View.OnClickListener, OnSpanClicked<UserAt> {
    public static final String TAG = "ReplyAdapter";
    /**
     * Gap between grid cells in pixels, used both as the GridView spacing and in the cell width
     * and grid height math.
     */
    public final int ITEM_SPACE = UiUtils.dpToPx(5); //5dp
    /**
     * Horizontal margin taken off the screen width before it is split among attachment columns.
     */
    public final int PAGE_MARGIN = UiUtils.dpToPx(36); //36dp
    public Context context;
    /**
     * Thread-level item whose remark string decides which status icons appear beside the opening
     * post's title; null hides all of them.
     */
    public FeedItem currLabel;
    public String title;
    /**
     * Receives row and content taps from onClick; while null those taps do nothing.
     */
    public AdapterView.OnItemClickListener itemClickListener;
    public ArrayList<FeedItem> listData = new ArrayList<>();
    /**
     * Total comment count; decides whether the zero-count header sits under the opening post or
     * the count header sits on row 1.
     */
    public int mCommentNum;
    /**
     * Page number starting at 1; only page 1 has the opening-post row and the comment header, and
     * each earlier page adds 20 to floor numbers.
     */
    public int currPage = 1;
    public LayoutInflater inflater;

    /**
     * Width of one status icon, used to size the title indent; only the three-argument constructor
     * sets it, so with the others it stays 0 and the indent counts just the 5dp gaps.
     */
    public int mImageWidth;
    /**
     * Width of one ideographic space in the title text, used to turn the icons' pixel width into a
     * count of spaces.
     */
    public int mUnitWidth = UiUtils.getDimenPx(R.dimen.new_dimen_16dp);

    public ReplyAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public ReplyAdapter(Context context, ArrayList<FeedItem> list) {
        this.context = context;
        listData = list;
        inflater = LayoutInflater.from(context);
    }

    public ReplyAdapter(Context context, ArrayList<FeedItem> list, String title) {
        this.context = context;
        this.title = title;
        listData = list;
        inflater = LayoutInflater.from(context);

        mImageWidth = UiUtils.dpToPx(20);
    }

    public FeedItem getCurrLabel() {
        return currLabel;
    }

    public int getCurrPage() {
        return currPage;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReplyDetailHolder holder;
        // With an empty or null list nothing is bound and the given view is returned unchanged;
        // getCount reports 0 in that case.
        if (!AppHelper.isListEmpty(listData)) {
            // A new row inflates the layout and caches its children in a holder kept as the view
            // tag; recycled rows reuse that holder. Because rows are reused, every branch below
            // sets each view's visibility and text explicitly.
            if (convertView == null) {
                holder = new ReplyDetailHolder();
                convertView = inflater.inflate(R.layout.item_forum_detail, null);
                holder.divider = convertView.findViewById(R.id.item_forum_detail_divider);
                holder.divider2 = convertView.findViewById(R.id.item_forum_detail_divider2);
                holder.commentTitleContainer = convertView.findViewById(R.id.detail_comment_title_container);
                holder.commentTitleContainer2 = convertView.findViewById(R.id.detail_comment_title_container2);
                holder.postTitleContainer = convertView.findViewById(R.id.post_detail_title_container);
                holder.commentCount = (TextView) convertView.findViewById(R.id.post_detail_comment_count);
                holder.commentCount2 = (TextView) convertView.findViewById(R.id.post_detail_comment_count2);
                holder.topIcon = (ImageView) convertView.findViewById(R.id.image_post_top);
                holder.essenceIcon = (ImageView) convertView.findViewById(R.id.image_post_essence);
                holder.lockedIcon = (ImageView) convertView.findViewById(R.id.image_post_locked);
                holder.hotIcon = (ImageView) convertView.findViewById(R.id.image_post_hot);
                holder.vipLevelIcon = (ImageView) convertView.findViewById(R.id.image_user_vip_level);
                holder.vipAnimIcon = (ImageView) convertView.findViewById(R.id.image_user_vip_anim);
                holder.authorNickname = (TextView) convertView.findViewById(R.id.post_detail_author_nickname);
                holder.publishTime = (TextView) convertView.findViewById(R.id.post_detail_publish_time);
                holder.floorNumber = (TextView) convertView.findViewById(R.id.post_detail_floor_number);
                holder.postTitle = (TextView) convertView.findViewById(R.id.post_detail_title);
                holder.content = (TextView) convertView.findViewById(R.id.post_detail_content);// 内容
                holder.attachmentGrid = (GridView)
                        convertView.findViewById(R.id.post_detail_attachment_grid);
                holder.avatarLayout = (CustomUserAvatarLayout) convertView.findViewById(R.id.author_avatar_layout1);
                holder.singleAttachmentRoot = convertView.findViewById(R.id.root_single_attachment);
                holder.postImage = (SimpleDraweeView) convertView.findViewById(R.id.post_item_image);
                holder.noteTagIcon = (ImageView) convertView.findViewById(R.id.tv_note_tag);
                holder.longImageTag = convertView.findViewById(R.id.iv_long_image_tag);

                // FIT_START pins the single attachment image to the start of its view instead of
                // centering it.
                holder.postImage.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_START);
                convertView.setTag(holder);
            } else {
                holder = (ReplyDetailHolder) convertView.getTag();
            }
            final FeedItem replyBean = listData.get(position);

            holder.authorNickname.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.authorNickname.setText(UserUtils.getDisplayName(replyBean));
            AppUtils.setOfficialBadge(holder.authorNickname, replyBean.getHeadline());
            //设置vip图标
            UiUtils.setLevelIconPair(context, replyBean.getType() == 1, replyBean.getIndex(), holder.vipLevelIcon, holder.vipAnimIcon, null, 4);
            //设置用户名颜色
            UiUtils.setTextColorActive(holder.authorNickname, replyBean.getType() == 1);
            // The avatar image URL is passed only while the if_loadimage preference is on, with
            // true as its default; otherwise null is passed.
            holder.avatarLayout.setPainterType(replyBean.getCategory())
                    .setAvatarUrl(SettingsPrefs.getBooleanPref("if_loadimage", true) ? replyBean.getImageUrl() : null)
                    .setUserJid(replyBean.getHeadline())
                    .setAvatarSize(UiUtils.dpToPx(40))
                    .setPainterVSize(UiUtils.dpToPx(15))
                    .setCrown(replyBean).show();
            if (currPage == 1 && position == 0) { //第一页的第一个是楼主回复信息

                // span counts the visible status icons, each turned on by its character appearing
                // anywhere in the remark, so a repeated character still counts once.
                int span = 0;
                if (null != currLabel && !AppHelper.isBlank(currLabel.getRemark())) {
                    if (currLabel.getRemark().contains("1")) {
                        holder.topIcon.setVisibility(View.VISIBLE);
                        span += 1;
                    } else {
                        holder.topIcon.setVisibility(View.GONE);
                    }
                    if (currLabel.getRemark().contains("2")) {
                        holder.essenceIcon.setVisibility(View.VISIBLE);
                        span += 1;
                    } else {
                        holder.essenceIcon.setVisibility(View.GONE);
                    }
                    if (currLabel.getRemark().contains("3")) {
                        holder.lockedIcon.setVisibility(View.VISIBLE);
                        span += 1;
                    } else {
                        holder.lockedIcon.setVisibility(View.GONE);
                    }
                    if (currLabel.getRemark().contains("d")) {
                        holder.hotIcon.setVisibility(View.VISIBLE);
                        span += 1;
                    } else {
                        holder.hotIcon.setVisibility(View.GONE);
                    }
                } else {
                    holder.topIcon.setVisibility(View.GONE);
                    holder.essenceIcon.setVisibility(View.GONE);
                    holder.lockedIcon.setVisibility(View.GONE);
                    holder.hotIcon.setVisibility(View.GONE);
                }
                // Room is reserved at the start of the title with U+3000 spaces for the visible
                // icons. At 3x density two icons give 2*60 + 2*15 = 150px, which divided by a 48px
                // unit is 3.125 and rounds to 3 spaces.
                String titleSpace = "";
                if (span > 0) {
                    int width = mImageWidth * span +
                            span * UiUtils.getDimenPx(R.dimen.new_dimen_5dp);
                    float count = width * 1.0f / mUnitWidth;
                    int spaceCount = Math.round(count);
                    for (int i = 0; i < spaceCount; i++) {
                        titleSpace += "\u3000";
                    }
                }
                // The opening post hides the top divider that reply rows show.
                holder.divider.setVisibility(View.GONE);
                holder.postTitle.setText(titleSpace + EmojiText.replaceFaceCodes(title));
                holder.postTitleContainer.setVisibility(View.VISIBLE);
                // Mention spans call back into onSpanClicked on this adapter, and
                // enableLinkMovement makes those spans respond to taps.
                holder.content.setText(SpanUtil.buildAtSpan(replyBean, this));
                SpanUtil.enableLinkMovement(holder.content);

                holder.commentTitleContainer.setVisibility(View.GONE);
                holder.floorNumber.setText(R.string.forum_floor_host);
                holder.publishTime.setText(AppHelper.formatRelativeTime(replyBean.getTimestamp()));

                setAttach(replyBean, holder);


                // With comments present the header appears on row 1 instead; with none it is shown
                // here with a fixed count of 0, since row 1 may not exist.
                if (mCommentNum > 0) {
                    holder.divider2.setVisibility(View.GONE);
                    holder.commentTitleContainer2.setVisibility(View.GONE);
                } else {
                    holder.divider2.setVisibility(View.VISIBLE);
                    holder.commentTitleContainer2.setVisibility(View.VISIBLE);
                    holder.commentCount2.setText(UiUtils.getString2(R.string.comment) + " 0");

                }

            } else {
                // Reply rows always hide the zero-count header that only the opening post uses.
                holder.divider2.setVisibility(View.GONE);
                holder.commentTitleContainer2.setVisibility(View.GONE);
                // Row 1 of page 1 carries the comment header, and a count of 0 or less shows as 0.
                if (currPage == 1 && position == 1) { //评论：共n条评论
                    holder.commentTitleContainer.setVisibility(View.VISIBLE);
                    if (mCommentNum > 0) {
                        holder.commentCount.setText(UiUtils.getString2(R.string.comment) + " " + mCommentNum);
                    } else {
                        holder.commentCount.setText(UiUtils.getString2(R.string.comment) + " 0");
                    }
                } else {
                    holder.commentTitleContainer.setVisibility(View.GONE);
                }
                holder.divider.setVisibility(View.VISIBLE);
                holder.postTitleContainer.setVisibility(View.GONE);

                // The single image is hidden first; setAttach turns it back on only for a reply
                // that is not deleted and has exactly one note.
                holder.singleAttachmentRoot.setVisibility(View.GONE);
                // The remark flags are tested in the order 5, 9, 8. The first match replaces the
                // content with its deleted notice and hides the grid, so a deleted reply shows no
                // attachments.
                if (replyBean.getRemark().contains("5")) {
                    holder.content.setText(R.string.label_reply_del_by_manager);
                    holder.attachmentGrid.setVisibility(View.GONE);
                } else if (replyBean.getRemark().contains("9")) {
                    holder.content.setText(R.string.label_reply_del_by_personal);
                    holder.attachmentGrid.setVisibility(View.GONE);
                } else if (replyBean.getRemark().contains("8")) {
                    holder.content.setText(R.string.label_reply_del_by_self);
                    holder.attachmentGrid.setVisibility(View.GONE);
                } else {
                    holder.content.setText(SpanUtil.buildAtSpan(replyBean, this));
                    SpanUtil.enableLinkMovement(holder.content);
                    setAttach(replyBean, holder);

                }
                // Floor is position + 1 plus 20 per earlier page; for example, page 2 at position
                // 3 gives floor 24.
                holder.floorNumber.setText(context.getString(R.string.forum_floor1, position + 1 + (currPage - 1) * 20));// 楼层
                holder.publishTime.setText(AppHelper.formatRelativeTime(replyBean.getTimestamp()));
            }
            // The position is stored under the same key on both the text and the row, so onClick
            // reads it whichever was tapped. It is rewritten on every bind because views are
            // recycled.
            holder.content.setTag(R.id.post_detail_content, position);
            holder.content.setOnClickListener(this);
            convertView.setTag(R.id.post_detail_content, position);
            convertView.setOnClickListener(this);
        }
        return convertView;
    }

    @Override
    public int getCount() {
        return AppHelper.isListEmpty(listData) ? 0 : listData.size();
    }

    @Override
    public Object getItem(int position) {
        // On an empty or null list this returns the Integer 0 instead of an item.
        return AppHelper.isListEmpty(listData) ? 0 : listData.get(position);
    }

    public ArrayList<FeedItem> getListData() {
        return listData;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Maps the attachment count to columns: 1 gives 1, 2 or 4 give 2, and any other count gives 3;
     * an empty or null list gives 0.
     */
    private int getAttachmentColumnCount(List list) {
        if (AppHelper.isListEmpty(list)) return 0;
        int size = list.size();
        int column = 0;
        switch (size) {
            case 1:
                column = 1;
                break;
            case 2:
            case 4:
                column = 2;
                break;
            default:
                column = 3;
        }
        return column;
    }

    /**
     * Ceiling division of notes by columns; 5 notes use 3 columns, so 5/3 = 1 plus 1 for the
     * remainder gives 2 lines. The early return for empty lists keeps the division away from a
     * zero column count.
     */
    private int getAttachmentLineCount(List list) {
        if (AppHelper.isListEmpty(list)) return 0;
        int columnCount = getAttachmentColumnCount(list);
        return list.size() / columnCount + (list.size() % columnCount > 0 ? 1 : 0);
    }

    /**
     * Square cell width is the screen width less the page margin and the gaps between columns,
     * split evenly; one column has no gap, and 0 columns returns 0.
     */
    private int getItemWidth(int columnCount) {
        if (columnCount == 0) return 0;
        int spaceWidth = columnCount == 2 || columnCount == 3 ? ITEM_SPACE * (columnCount - 1) : 0;
        return (UiUtils.getScreenWidth() - PAGE_MARGIN - spaceWidth) / columnCount;
    }

    /**
     * Picks one of three displays: no notes hides both attachment views, one note shows the single
     * image, and more than one fills the grid.
     */
    private void setAttach(final FeedItem replyBean, ReplyDetailHolder holder) {
        int columnCount = getAttachmentColumnCount(replyBean.getNotes());
        if (columnCount != 0) {
            //有附件
            if (replyBean.getNotes().size() == 1) {
                //一张附件单独显示
                Note note = replyBean.getNotes().get(0);
                AppLogger.logError("UP_TYPE_IMAGE", listData.indexOf(replyBean) + " , " + note.getNoteAuthor() + " , " + note.getNailPath());
                //类型布局是3D还是二维的
                if (note.getNoteType() == 12) {
                    holder.noteTagIcon.setVisibility(View.GONE);
                } else {
                    // Type 10 gets the 3D tag and every other type except 12 gets the plain tag.
                    int noteTag = note.getNoteType() == 10 ? R.drawable.icon_tag_note_3d : R.drawable.icon_tag_note;
                    holder.noteTagIcon.setImageResource(noteTag);
                    holder.noteTagIcon.setVisibility(View.VISIBLE);
                }
                // Notes wider than AppConstants.height270 load the thumbnail URL from ImageUtils
                // instead of the raw path.
                String uriStr = note.getNailPath();
                if (note.getWidth() > AppConstants.height270) {
                    uriStr = ImageUtils.getThumbnailUrl(note.getNailPath(), false);
                }
                // Passing the old controller lets Fresco reuse it when the row is recycled, and
                // the listener built by getControllerListener is given this holder.
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(uriStr)
                        .setControllerListener(getControllerListener(holder))
                        .setOldController(holder.postImage.getController())
                        .build();
                holder.postImage.setController(controller);
                // Tapping the single image passes the whole reply to ReplyItemClickListener.
                holder.postImage.setOnClickListener(new ReplyItemClickListener(this, replyBean));

                holder.singleAttachmentRoot.setVisibility(View.VISIBLE);
                holder.attachmentGrid.setVisibility(View.GONE);
            } else {
                holder.noteTagIcon.setVisibility(View.GONE);
                holder.singleAttachmentRoot.setVisibility(View.GONE);
                holder.attachmentGrid.setVisibility(View.VISIBLE);
                holder.attachmentGrid.setFocusable(false);
                holder.attachmentGrid.setNumColumns(columnCount);
                holder.attachmentGrid.setHorizontalSpacing(ITEM_SPACE);
                holder.attachmentGrid.setVerticalSpacing(ITEM_SPACE);
                int lineCount = getAttachmentLineCount(replyBean.getNotes());
                if (lineCount > 0) {
                    // Grid height is lines * cell width plus the gaps between lines. With 2 lines
                    // of 314px and a 15px gap that is 643px. Every bound grid gets this height,
                    // so a recycled row keeps no stale height.
                    holder.attachmentGrid.getLayoutParams().height = lineCount * getItemWidth(columnCount) + (lineCount - 1) * ITEM_SPACE;
                }
                // A new AttachmentAdapter and click listener are created on every bind, each
                // holding this row's reply.
                holder.attachmentGrid.setAdapter(new AttachmentAdapter(context, replyBean.getNotes(), true));
                holder.attachmentGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Items that are not a Note are ignored. Type 12 opens the picture viewer
                        // over the reply's type-12 notes, 13 opens MyBookLookActivity with the
                        // book id, and any other type opens NoteDetailActivity with the note id
                        // and type.
                        if (parent.getAdapter().getItem(position) instanceof Note) {
                            int type = ((Note) parent.getAdapter().getItem(position)).getNoteType();
                            Log.e(TAG, "ItemClick type==" + type);
                            if (type == 12) {
                                ArrayList<HPictureActivity.Picture> pictures = new ArrayList<>();
                                // filterPictures fills the list and turns the grid position into
                                // an index within that list.
                                int tagId = filterPictures(replyBean, position, pictures);
                                HIntent.create(context, HPictureActivity.class)
                                        .putExtra("url", pictures).putExtra("tagId", tagId).start();
                            } else if (type == 13) {
                                Intent intent = new Intent(context,
                                        MyBookLookActivity.class);
                                intent.putExtra("come_from", context.getClass().getSimpleName());
                                intent.putExtra("noteId", ((Note) parent.getAdapter().getItem(position)).getBookid());
                                intent.putExtra("booktype", 2);
                                context.startActivity(intent);
                            } else {
                                Intent intent = new Intent(context, NoteDetailActivity.class);
                                intent.putExtra("come_from", context.getClass().getSimpleName());
                                intent.putExtra("noteId", ((Note) parent.getAdapter().getItem(position)).getNoteId());
                                intent.putExtra("noteType", type);
                                context.startActivity(intent);
                            }
                        }
                    }
                });
            }
        } else {
            holder.attachmentGrid.setVisibility(View.GONE);
            holder.singleAttachmentRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Appends each type-12 note to resultPics with the item's nickname, status and timestamp, and
     * returns position minus the non-12 notes before it. For types [11, 12, 12] and position 2 it
     * returns 1, the second picture.
     */
    private int filterPictures(FeedItem item, int position, List<HPictureActivity.Picture> resultPics) {
        int result = position;
        ArrayList<Note> pics = item.getNotes();
        for (int i = 0; i < pics.size(); i++) {
            Note note = pics.get(i);
            if (note.getNoteType() == 12) {
                HPictureActivity.Picture picture = new HPictureActivity.Picture();
                picture.setUrl(note.getNailPath());
                picture.setUserNickname(item.getNickname());
                picture.setUserHuabarId(String.valueOf(item.status));
                picture.setCreateTime(item.getTimestamp());
                resultPics.add(picture);
            } else {
                if (i < position)
                    result--;
            }
        }

        return result;
    }

    /**
     * A new ReplyImageListener is built on every bind, tied to this adapter and the given holder.
     */
    private ControllerListener getControllerListener(final ReplyDetailHolder holder) {
        return new ReplyImageListener(this, holder);
    }

    /**
     * These setters only store values and none calls notifyDataSetChanged, so callers refresh the
     * list after changing them.
     */
    public void setCommentNum(int commentNum) {
        mCommentNum = commentNum;
    }

    public void setCurrLabel(FeedItem items) {
        this.currLabel = items;
    }

    public void setCurrPage(int currPage) {
        this.currPage = currPage;
    }

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Stores the caller's list reference itself, so later changes the caller makes to that list
     * show up here as well.
     */
    public void setListData(ArrayList<FeedItem> listData) {
        this.listData = listData;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void onSpanClicked(int position, UserAt userAt) {
        HIntent.create(context, PersonalInfoActivity.class)
                .putExtra("jid", userAt.getJid())
                .start();
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(null, v, (Integer) v.getTag(R.id.post_detail_content), 0);
        }
    }

    /**
     * Caches a row's child views so recycled rows skip findViewById; the fields are filled once,
     * when the row is inflated.
     */
    public class ReplyDetailHolder {
        public View divider;
        public View divider2;
        public View commentTitleContainer;
        public View commentTitleContainer2;
        public View postTitleContainer;
        public TextView commentCount;
        public TextView commentCount2;
        public ImageView topIcon;
        public ImageView essenceIcon;
        public ImageView lockedIcon;
        public ImageView hotIcon;
        public ImageView vipLevelIcon;
        public ImageView vipAnimIcon;
        public TextView authorNickname;

        public TextView publishTime;

        public TextView floorNumber;
        public TextView postTitle;

        public TextView content;
        public GridView attachmentGrid;

        public CustomUserAvatarLayout avatarLayout;

        public View singleAttachmentRoot;
        public SimpleDraweeView postImage;
        public ImageView noteTagIcon;
        public View longImageTag;
    }
}
