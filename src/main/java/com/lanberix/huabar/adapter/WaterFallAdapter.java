/*
 * Adapter that binds a list of Note items to grid cells and routes taps on those cells. getView
 * reuses each cell's views through ItemHolder. It sizes the image from the note's aspect ratio,
 * clamped to a range, then fills in tags, check state, avatar and crown, and attaches one
 * ItemClickListener for that position. A praise tap sends a flower request, and VoteCallback
 * updates the vote count and may chain a graded gift request back into itself. An image tap either
 * toggles selection or opens a detail, book, clip, profile or history screen, chosen by comeType,
 * classid and the note's fields. Setters only take effect on the next redraw, and pri is computed
 * once in the constructor from classid.
 */
package com.lanberix.huabar.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.db.DbAdapter;
import app.crown.grid.CrownManager;
import app.util.AppContext;
import app.util.AppUtils;
import app.util.ImageUtils;
import app.util.UserUtils;
import app.util.VoteManager;
import app.util2.AppHelper;
import app.util2.ViewUtil;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.note.detail.activity.NoteDetailActivity;
import com.lanberix.huabar.new_version.utils.Audio;
import com.lanberix.huabar.pulltorefresh.base.adapter.HuaBaBaseAdapter;
import com.lanberix.huabar.ui.HuabaHistroy;
import com.lanberix.huabar.ui.ImageClipActivity;
import com.lanberix.huabar.ui.MyBookLookActivity;
import com.lanberix.huabar.ui.PersonalInfoActivity;
import com.lanberix.huabar.view.MyLongClickListener;

import java.util.ArrayList;
import java.util.HashMap;

public class WaterFallAdapter<T> extends HuaBaBaseAdapter<Note> {

    public static final String TAG = "WaterFallAdapter";
    /**
     * Request-type tags passed to sendFlowerGift and compared again in VoteCallback.onSuccess to
     * decide whether the follow-up gift targets a book or a note.
     */
    public final String TYPE_FLOWER_BOOK = "action_book";
    public final String TYPE_FLOWER_NOTE = "action_note";
    /**
     * When true, cells show a checkbox and image taps toggle the note's checked flag instead of
     * navigating.
     */
    public boolean isCheckMode = false;
    /**
     * Pixel width of every cell image, fixed in the constructor; cell heights are derived from it.
     */
    public int width = 0;
    public boolean isShowInfo;
    /**
     * Source of the list: 1 hides user info, 2 enables the price tag, a nonzero value can enable
     * pri, and it is sent as the come_from extra.
     */
    public int classid = 0;
    /**
     * When non-empty, this URL replaces the author photo as the avatar of every cell.
     */
    public String mAvatarImageUrl = "";
    /**
     * Chooses what an image tap does: 0 opens note detail, 1 to 4 open the clip screen with
     * different flags, and 5 picks an element for the profile screen; 5 also hides user info.
     */
    public int comeType = 0;
    // 有权限时图片可长按
    public boolean pri = false;
    /**
     * Reset to false whenever setDataSource or appendDataSource accepts a non-empty list; read
     * back through getIsRefreshState.
     */
    public Boolean isNeedAppendDataSource = false;
    public boolean isAuthorSelf; //查看自己的作品时，显示评分

    /**
     * Caller must pass a Context that can start activities, because every navigation path calls
     * mContext.startActivity.
     */
    public WaterFallAdapter(Context mContext, int classid, boolean isShowInfo, boolean isCheckMode) {
        this.mContext = mContext;
        this.classid = classid;
        this.isShowInfo = isShowInfo;
        this.isCheckMode = isCheckMode;
        // The division happens before the subtraction; e.g. a 1080 px screen, 2 columns and a 10dp
        // dimension of 30 px give 1080 / 2 - 30 = 510.
        width = AppContext.getScreenWidth() / AppContext.getColumnCount() - AppContext.getDimensionPixelSize(R.dimen.new_dimen_10dp);
        common();
    }

    /**
     * pri becomes true if order "10001" is paid; otherwise, if "10101" is paid, it becomes true
     * only for a nonzero classid; if neither is paid it stays false.
     */
    private void common() {
        if (DbAdapter.getInstance(mContext).isOrderPaid("10001")) {
            pri = true;
        } else if (DbAdapter.getInstance(mContext).isOrderPaid("10101")) {
            pri = classid != 0;
        }
    }

    @Override
    public void appendDataSource(ArrayList<Note> newItems) {
        if (newItems == null || newItems.size() == 0) {
            return;
        }
        isNeedAppendDataSource = false;
        dataSource.addAll(newItems);
        notifyDataSetChanged();
    }

    public ArrayList<Note> getData() {
        return dataSource;
    }

    public Boolean getIsRefreshState() {
        return isNeedAppendDataSource;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemHolder holder = null;
        // Views are looked up once per inflated cell and cached in the tag; reused cells read the
        // holder back instead.
        if (convertView == null) {
            holder = new ItemHolder();
            convertView = AppContext.inflateLayout(mContext, R.layout.item_waterfall_new2);
            //item根view
            holder.itemRoot = convertView.findViewById(R.id.waterfall_item_root);
            //image根view
            holder.imageContainer = convertView.findViewById(R.id.iv_waterfall_img_container);
            holder.infoView = convertView.findViewById(R.id.item_note_info);
            //image
            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.iv_waterfall_item);
            //点赞
            holder.praiseText = (TextView) convertView.findViewById(R.id.tv_waterfall_praise);
            //用户
            holder.userInfoLayout = convertView.findViewById(R.id.ll_item_user_info);
            //标题
            holder.title = (TextView) convertView.findViewById(R.id.tv_waterfall_title);
            //头像
            holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.iv_waterfall_avatar);
            holder.vipCrown = (SimpleDraweeView) convertView.findViewById(R.id.image_vip_crown);
            //tag
            holder.tagText = (TextView) convertView.findViewById(R.id.tv_waterfall_tag);
            //置顶
            holder.stickTopText = (TextView) convertView.findViewById(R.id.tv_tag_stick_top);
            //选择框
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.item_check_radio);
            //是否长图
            holder.longIcon = (ImageView) convertView.findViewById(R.id.iv_note_is_long);
            //点赞动画
            holder.animImage = (ImageView) convertView.findViewById(R.id.iv_waterfall_anim);
            //点赞动画
            holder.animText = (TextView) convertView.findViewById(R.id.tv_waterfall_anim);
            holder.nicknameText = (TextView) convertView.findViewById(R.id.tv_waterfall_nickname);
            // 自己的作品显示评分
            holder.praiseRoot = ViewUtil.findView(R.id.root_praise_and_mark, convertView);
            holder.praiseText2 = (TextView) ViewUtil.findView(R.id.tv_waterfall_praise2, convertView);
            holder.markText = (TextView) ViewUtil.findView(R.id.tv_note_mark, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        // An out-of-range position returns the view without binding any data.
        if (position < 0 || position >= dataSource.size()) {
            return convertView;
        }
        // Hidden first so that a recycled cell does not keep the icon; the aspect-ratio branch
        // below shows it again for clamped ratios.
        holder.longIcon.setVisibility(View.GONE);
        //item数据
        Note item = dataSource.get(position);
        //喜欢
        holder.praiseText.setText("" + item.getVotes());
        //喜欢是否显示
        if (item.getItemType() == 0) {
            holder.praiseText.setVisibility(View.VISIBLE);
            ImageUtils.setDraweeUri(holder.image, item.getNailPath());
        } else {
            holder.praiseText.setVisibility(View.INVISIBLE);
        }
        //个人信息是否显示
        if (isShowInfo && item.getItemType() == 0 && classid != 1 && comeType != 5) {
            holder.userInfoLayout.setVisibility(View.VISIBLE);
            holder.nicknameText.setText(UserUtils.getDisplayName(item));
        } else {
            holder.userInfoLayout.setVisibility(View.GONE);
            // 显示作品评分，喜欢需要隐藏
            if (isAuthorSelf && item.getScore() > 0) {
                holder.praiseText.setVisibility(View.GONE);
                holder.praiseRoot.setVisibility(View.VISIBLE);
                holder.praiseText2.setText(item.getVotes() + "");
                holder.markText.setText(AppContext.getFormattedString(R.string.mark_score_, String.valueOf(item.getScore())));
            } else {
                // Restores the normal praise state for cells that earlier showed the score panel.
                holder.praiseText.setVisibility(item.getItemType() == 0 ? View.VISIBLE : View.INVISIBLE);
                holder.praiseRoot.setVisibility(View.GONE);
            }
        }
        //图片大小
        int lParamHeight = width;
        //设置宽高比限制、判断是否长图
        float lAspectratio = item.getAspectratio();
        // The ratio is width over height and is clamped to 0.46..2.1. With width 510, a ratio of
        // 1.5 gives 340, a ratio of 3.0 gives 510 / 2.1 = 242 with the long icon shown, and a
        // ratio of 0.3 gives 510 / 0.46 = 1108. A ratio of zero or less keeps a square of 510.
        if (lAspectratio > 0) {
            if (lAspectratio >= 2.1F) {
                lParamHeight = (int) (width / 2.1F);
                holder.longIcon.setVisibility(View.VISIBLE);
            } else if (lAspectratio <= 0.46F) {
                lParamHeight = (int) (width / 0.46F);
                holder.longIcon.setVisibility(View.VISIBLE);
            } else {
                lParamHeight = (int) (width / lAspectratio);
                holder.longIcon.setVisibility(View.GONE);
            }
        }
        //设置图片大小
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(width, lParamHeight);
        lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
        holder.image.setLayoutParams(lp1);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, lParamHeight);
        holder.imageContainer.setLayoutParams(lp);
        //设置选择框
        int lCheckBoxHeight = lParamHeight + AppContext.getDimensionPixelSize(R.dimen.new_dimen_35dp);
        RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(width, lCheckBoxHeight);
        holder.checkBox.setLayoutParams(lp3);
        //标题
        holder.title.setText(item.getNoteTitle());
        // A bookid of 0 marks a single note; otherwise the cell shows the book's page count, e.g.
        // "12p".
        if (item.getBookid() == 0) {
            if (item.isStickTop()) {
                holder.stickTopText.setVisibility(View.VISIBLE);
            } else {
                holder.stickTopText.setVisibility(View.GONE);
            }
            //tag
            if (item.getNoteType() == 5 || item.getNoteType() == 6) {
                holder.tagText.setVisibility(View.VISIBLE);
                holder.tagText.setText("");
                holder.tagText.setBackgroundResource(R.drawable.jielong_mark);
            } else if (item.getNoteType() == 8 || item.getNoteType() == 9) {
                holder.tagText.setVisibility(View.VISIBLE);
                holder.tagText.setText("");
                holder.tagText.setBackgroundResource(R.drawable.hehui_mark);
            } else if (item.is3D()) {
                holder.tagText.setVisibility(View.VISIBLE);
                holder.tagText.setText("");
                holder.tagText.setBackgroundResource(R.drawable._3d_mark);
            } else if (item.isPublicImported()) {
                holder.tagText.setVisibility(View.VISIBLE);
                holder.tagText.setText("");
                holder.tagText.setBackgroundResource(R.drawable.icon_public_imported);
            } else if (item.getShowHuabaCoin() > 0 && classid == 2) {
                String priceDisplay = "¥" + AppHelper.formatCount(item.getShowHuabaCoin());
                // The size is given in raw pixels, not scaled units.
                holder.tagText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f);
                holder.tagText.setVisibility(View.VISIBLE);
                holder.tagText.setText(priceDisplay);
                holder.tagText.setBackgroundResource(R.drawable.icon_bg_note_price);
            } else {
                holder.tagText.setVisibility(View.INVISIBLE);
            }
        } else {
            //数量，两种样式的tag
            holder.tagText.setVisibility(View.VISIBLE);
            //画册页数，设置背景
            holder.tagText.setBackgroundResource(R.drawable.book_pagenum_bg);
            holder.tagText.setText(item.getPagenum() + "p");
        }
        //选择模式，对复用item要设置状态，否则状态会错乱
        if (isCheckMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(item.isChecked());
        } else {
            holder.checkBox.setChecked(false);
            item.setChecked(false);
            holder.checkBox.setVisibility(View.INVISIBLE);
        }
        //头像
        holder.avatar.setImageResource(R.drawable.nml_avatar);
        if (TextUtils.isEmpty(mAvatarImageUrl)) {
            ImageUtils.setDraweeUri(holder.avatar, item.getNoteAuthorPhoto());
        } else {
            ImageUtils.setDraweeUri(holder.avatar, mAvatarImageUrl);
        }
        ViewGroup.LayoutParams params = holder.vipCrown.getLayoutParams();
        // A custom crown for the author id wins over the member placeholder, and each case uses
        // its own size derived from a 24dp base; with neither, the crown is hidden but keeps its
        // space.
        if (CrownManager.getInstance().hasJidAvatar(item.getNoteAuthorId())) {
            holder.vipCrown.setVisibility(View.VISIBLE);
            params.width = params.height = AppContext.getCrownSize(AppContext.getDimensionPixelSize(R.dimen.new_dimen_24dp));
            holder.vipCrown.setLayoutParams(params);
            CrownManager.getInstance().showCrownForJid(item.getNoteAuthorId(), holder.vipCrown);
        } else if (item.getIsmember()) {
            holder.vipCrown.setVisibility(View.VISIBLE);
            params.width = params.height = AppContext.getMemberCrownSize(AppContext.getDimensionPixelSize(R.dimen.new_dimen_24dp));
            holder.vipCrown.setLayoutParams(params);
            CrownManager.getInstance().showPlaceholder(holder.vipCrown);
        } else {
            holder.vipCrown.setVisibility(View.INVISIBLE);
        }
        //设置图片、头像、点赞点击事件
        ItemClickListener listener = new ItemClickListener(position, holder.praiseText, holder.animImage, holder.animText);
        holder.avatar.setOnClickListener(listener);
        holder.praiseText.setOnClickListener(listener);
        holder.image.setOnClickListener(listener);
        // When pri is false, the long-click listener is not touched here.
        if (pri) {
            if (item.getItemType() == 0) {
                holder.image.setOnLongClickListener(new MyLongClickListener(mContext, item.getNoteAuthorId()
                        , item.getNoteTitle(), item.getNoteId(), item.getBookid(), classid, item.getAppreid(), 0));
            } else {
                holder.image.setOnLongClickListener(null);
            }
        }
        return convertView;
    }

    public boolean isCheckMode() {
        return isCheckMode;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // 播放动画
        if (mContext instanceof PersonalInfoActivity) {
            ((PersonalInfoActivity) mContext).musicAnim(Audio.getInstance().isPlaying());
        }
    }

    public void clear() {

    }

    public void setAuthorSelf(boolean authorSelf) {
        isAuthorSelf = authorSelf;
    }

    public void setAvatarImageUrl(String avatarImageUrl) {
        this.mAvatarImageUrl = avatarImageUrl;
    }

    public void setCheckMode(boolean isCheckMode) {
        this.isCheckMode = isCheckMode;
    }

    public void setComeType(int comeType) {
        this.comeType = comeType;
    }

    /**
     * Holds the note read from dataSource at construction, so later taps act on that note even if
     * the list changes; the check-mode path reads dataSource again by position.
     */
    class ItemClickListener implements View.OnClickListener {
        public int position;
        public Note item;
        public TextView praiseText;
        public ImageView praiseAnimImg;
        public TextView praiseAnimText;

        public ItemClickListener(int position, TextView text, ImageView animImage, TextView animText) {
            this.position = position;
            this.item = dataSource.get(position);
            this.praiseText = text;
            this.praiseAnimImg = animImage;
            this.praiseAnimText = animText;
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            switch (id) {
                case R.id.tv_waterfall_praise:
                    //未认证，进入认证页面。 提交点赞数据
                    if (!AppUtils.isRegisterVersionOutdated() &&
                            AppUtils.openAccountRemind(mContext))
                        return;
                    // Disabled until VoteCallback re-enables it on success or failure, so repeated
                    // taps cannot send duplicate requests.
                    praiseText.setClickable(false);
                    // A positive bookid sends the book id with TYPE_FLOWER_BOOK; otherwise the
                    // note id goes out with TYPE_FLOWER_NOTE. The tag comes back as requestType.
                    if (item.getBookid() > 0) {
                        // book
                        AppUtils.sendFlowerGift(false, new VoteCallback(item, praiseText, praiseAnimImg, praiseAnimText), item.getBookid(), item.getNoteTitle(), item.getNoteType(), item.getNoteAuthorId(), TYPE_FLOWER_BOOK);
                    } else {
                        // note
                        AppUtils.sendFlowerGift(true, new VoteCallback(item, praiseText, praiseAnimImg, praiseAnimText), item.getNoteId(), item.getNoteTitle(), item.getNoteType(), item.getNoteAuthorId(), TYPE_FLOWER_NOTE);
                    }
                    break;
                case R.id.iv_waterfall_item:
                    if (isCheckMode) {
                        // Toggles the flag, then redraws so that getView sets the checkbox from
                        // it.
                        dataSource.get(position).setChecked(!dataSource.get(position).isChecked());
                        notifyDataSetChanged();
                    } else {
                        if (item.getItemType() == 0) {
                            if (item.getBookid() == 0) {
                                // comeType 0 opens note detail, 3 opens a square clip and 4 a
                                // circle clip (both without preview), and 5 picks the note's
                                // element for the profile screen; other values are handled in the
                                // last branch.
                                if (comeType == 0) {
                                    Intent intent = new Intent(mContext, NoteDetailActivity.class);
                                    intent.putExtra("come_from", "" + classid);
                                    intent.putExtra("jid", item.getNoteAuthorId());
                                    intent.putExtra("noteId", item.getNoteId());
                                    intent.putExtra("noteType", item.getNoteType());
                                    mContext.startActivity(intent);
                                } else if (comeType == 3) {
                                    start2Clip(item.getNailPath(), false, false);
                                } else if (comeType == 4) {
                                    start2Clip(item.getNailPath(), true, false);
                                } else if (comeType == 5) {
                                    // Notes whose whoCanSee equals "me_cantshare", ignoring case,
                                    // only show a toast.
                                    if ("me_cantshare".equalsIgnoreCase(item.getWhoCanSee())) {
                                        AppContext.showShortToastRes(R.string.note_invisible_cant_use);
                                        return;
                                    }
                                    HIntent.create(mContext, PersonalInfoActivity.class).putExtra("jid", AppHelper.getUserDirectory()).putExtra("choseCoverOrAvatar", 3).putExtra("user_element_id", item.getElementId()).start();
                                } else {
                                    // noteType 5/6 is rejected; otherwise comeType 1 opens a
                                    // square clip with preview, 2 a circle clip with preview, and
                                    // any other value does nothing.
                                    if (item.getNoteType() == 5 || item.getNoteType() == 6) {
                                        AppContext.showShortToastRes(R.string.fantan_cannot_be_used);
                                    } else {
                                        if (comeType == 1) {
                                            start2Clip(item.getNailPath(), false, true);
                                        } else if (comeType == 2) {
                                            start2Clip(item.getNailPath(), true, true);
                                        }
                                    }
                                }
                            } else {
                                Intent intent = new Intent(mContext, MyBookLookActivity.class);
                                intent.putExtra("come_from", "" + classid);
                                intent.putExtra("noteId", item.getBookid());
                                intent.putExtra("booktype", 1);
                                mContext.startActivity(intent);
                            }
                        } else {
                            // 跳转到列表界面
                            if (item.getNoteType() == -1) {
                                Intent intent = new Intent(mContext, HuabaHistroy.class);
                                intent.putExtra("key_type", 4);
                                intent.putExtra("key_name", "\u6700\u65b0\u4f18\u79c0");
                                mContext.startActivity(intent);
                            } else {
                                Intent intent = new Intent(mContext, HuabaHistroy.class);
                                intent.putExtra("key_type", 5);
                                intent.putExtra("key_name", "\u753b\u5427\u7cbe\u534e");
                                mContext.startActivity(intent);
                            }
                        }
                    }
                    break;
                case R.id.iv_waterfall_avatar:
                    // Opens the author's profile with the note's anonymous flag.
                    Intent intent = new Intent(mContext, PersonalInfoActivity.class);
                    intent.putExtra("jid", item.getNoteAuthorId());
                    intent.putExtra("anonymous", item.getAnon());
                    mContext.startActivity(intent);
                    break;
            }
        }
    }

    /**
     * View references for one cell, filled once when the layout is inflated and stored as the
     * view's tag.
     */
    class ItemHolder {
        public View itemRoot;
        public View imageContainer;
        public View infoView;
        public SimpleDraweeView image;
        public TextView praiseText;
        public View userInfoLayout;
        public TextView title;
        public SimpleDraweeView avatar;
        public SimpleDraweeView vipCrown;
        public TextView tagText;
        public TextView stickTopText;
        public CheckBox checkBox;
        public ImageView longIcon;
        public ImageView animImage;
        public TextView animText;
        public TextView nicknameText;
        // record mark
        public View praiseRoot;
        public TextView praiseText2;
        public TextView markText;
    }

    @Override
    public void setDataSource(ArrayList<Note> mNewList) {

        if (mNewList == null || mNewList.size() == 0) {
            return;
        }
        isNeedAppendDataSource = false;
        dataSource.clear();
        dataSource.addAll(mNewList);
    }

    public void setRefreshState(Boolean isNeedAppendDataSource) {
        this.isNeedAppendDataSource = isNeedAppendDataSource;
    }

    /**
     * 跳转到裁剪页面
     */
    public void start2Clip(String url, boolean isClipCircle, boolean canPreview) {
        Intent intent = new Intent(mContext, ImageClipActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isClipCircle", isClipCircle);
        intent.putExtra("canPreview", canPreview);
        mContext.startActivity(intent);
    }

    /**
     * Receives the flower request result for one note and its praise views, and re-enables the
     * praise view once the result arrives.
     */
    class VoteCallback implements ResultCallback {
        public Note note;
        public TextView praiseView;
        public ImageView animIcon;
        public TextView animText;

        public VoteCallback(Note note, TextView praiseView, ImageView animIcon, TextView animText) {
            this.note = note;
            this.praiseView = praiseView;
            this.animIcon = animIcon;
            this.animText = animText;
        }

        @Override
        public void onSuccess(Object result, String requestType) {
            if (null != result) {
                // The int[] form adds r[1] + r[2] to the votes (index 0 is not read here); e.g. 10
                // votes with r = {x, 1, 2} become 13.
                if (result instanceof int[]) {
                    int[] r = (int[]) result;
                    note.setVotes(note.getVotes() + r[1] + r[2]);
                    VoteManager.getInstance().handleVoteResult(result, praiseView, animIcon, animText);
                } else if (result instanceof HashMap<?, ?>) {
                    // The map form reads code, num, type and buynum; votes grow by actionnum only
                    // when code is 1 and actionnum is present.
                    HashMap<String, Integer> rMap = (HashMap<String, Integer>) result;
                    int code = rMap.get("code");
                    int amount = rMap.get("num");
                    int price = rMap.get("type");
                    int bought = rMap.get("buynum");
                    Integer actionnum = rMap.get("actionnum");
                    if (code == 1 && actionnum != null) {
                        note.setVotes(note.getVotes() + actionnum);
                    }
                    VoteManager.getInstance().handleVoteResult(result, praiseView, animIcon, animText);

                    // The follow-up gift request passes this same callback, so its result
                    // re-enters onSuccess; requestType decides whether the book id or the note id
                    // is used.
                    if (TYPE_FLOWER_BOOK.equals(requestType)) {
                        AppUtils.sendGiftByGrade(mContext, false, this, price, amount, bought, note.getNoteAuthorId(), note.getBookid(), note.getNoteTitle(), 0, TYPE_FLOWER_BOOK);
                    } else if (TYPE_FLOWER_NOTE.equals(requestType)) {
                        AppUtils.sendGiftByGrade(mContext, true, this, price, amount, bought, note.getNoteAuthorId(), note.getNoteId(), note.getNoteTitle(), note.getNoteType(), TYPE_FLOWER_NOTE);
                    }
                }
            }
            // Re-enabled after every success, including a null result or an unrecognized result
            // type.
            praiseView.setClickable(true);
        }

        @Override
        public void onFailure(Object errCode, String msg) {
            // Re-enables the praise view so that the user can retry after the toast.
            praiseView.setClickable(true);
            AppContext.showShortToastRes(R.string.vote_failed);
        }
    }

    @Override
    public Note getLastObject() {
        if (this.dataSource.size() == 0) {
            return null;
        }
        return dataSource.get(dataSource.size() - 1);
    }
}
