/*
 * Binds a list of Note records into waterfall grid cells, each one column wide and as tall as the
 * note's aspect ratio allows, and wires each cell's thumbnail, praise count and avatar to one
 * click listener per bind. Data enters through setDataSource, which replaces without notifying, or
 * appendDataSource, which adds and notifies; getView reads dataSource by position. A thumbnail tap
 * either toggles the note's checked flag in check mode or opens a screen chosen by item type, book
 * id and the inherited comeType. A praise tap sends a flower request whose MyResultCallback adds
 * to the vote count and re-enables the view. The pri flag, fixed at construction from two
 * privilege checks, decides whether getView sets long-press listeners.
 */
package com.lanberix.huabar.new_version.main.me.adapter;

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

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.adapter.WaterFallAdapter;
import com.lanberix.huabar.db.DBAdapter;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.note.detail.activity.NoteDetailActivity;
import com.lanberix.huabar.new_version.utils.CommonUtil;
import com.lanberix.huabar.new_version.utils.FlowerManager;
import com.lanberix.huabar.new_version.utils.ImageUtil;
import com.lanberix.huabar.new_version.utils.UiUtil;
import com.lanberix.huabar.ui.HuabaHistroy;
import com.lanberix.huabar.ui.MyBookLookActivity;
import com.lanberix.huabar.ui.PersonalInfoActivity;
import com.lanberix.huabar.utils.PGUtil;
import com.lanberix.huabar.utils.SoundsMgr;
import com.lanberix.huabar.view.MyLongClickListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Elements are always Note, fixed by the superclass type argument; classid, isShowInfo and
 * isCheckMode are kept in this class's own fields, which the overridden accessors and getView
 * read, while mContext, dataSource and comeType come from WaterFallAdapter.
 */
public class WaterFallAdapterMulti<T> extends WaterFallAdapter<Note> {
    private static final String TAG = "WaterFallAdapter";
    /**
     * Both type strings go to CommonUtil.flower and come back in MyResultCallback.onSuccess, where
     * they decide whether the follow-up targets a book or a note.
     */
    private final String TYPE_FLOWER_BOOK = "action_book";
    private final String TYPE_FLOWER_NOTE = "action_note";
    private boolean isCheckMode = false;
    /**
     * Pixel width of one cell, set once in the constructor; with a 1080 px screen, 2 columns and
     * an 8dp dimension of 24 px it is 540 - 24 = 516.
     */
    private int width = 0;
    private int classid = 0;
    /**
     * When non-empty, every cell shows this one avatar instead of each note author's photo.
     */
    private String mAvatarImageUrl = "";
    /**
     * Set only by common(); getView touches long-click listeners only while it is true.
     */
    boolean pri = false;
    private Boolean isNeedAppendDataSource = false; // 是否需要上拉刷新
    private boolean isShowInfo;

    SoundsMgr soundsMgr;

    public WaterFallAdapterMulti(Context cotext, int classid, boolean isShowInfo, boolean isCheckMode) {
        super(cotext, classid, isShowInfo, isCheckMode);
        mContext = cotext;
        this.classid = classid;
        this.isShowInfo = isShowInfo;
        this.isCheckMode = isCheckMode;
        // Released again in clear(), which does nothing else.
        soundsMgr = new SoundsMgr(cotext, 1);
        width = UiUtil.getScreenWidth() / UiUtil.getDynamicallyWaterfallColumnsCount()
                - UiUtil.getDimen(R.dimen.new_dimen_8dp) ;
        // Must run after classid is assigned, because common() reads it.
        common();

    }

    /**
     * Privilege "10001" grants long-press for any classid; failing that, "10101" grants it only
     * when classid is non-zero. With neither, pri keeps its false default.
     */
    private void common() {
        if(DBAdapter.getInstance(mContext).isPrivilegeOpened("10001")){
            pri = true;
        }else if(DBAdapter.getInstance(mContext).isPrivilegeOpened("10101")){
            if(classid==0){
                pri = false;
            }else{
                pri = true;
            }
        }
    }



    @Override
    public boolean isCheckMode() {
        return isCheckMode;
    }

    @Override
    public void setCheckMode(boolean isCheckMode) {
        this.isCheckMode = isCheckMode;
    }

    @Override
    public ArrayList<Note> getData() {
        return dataSource;
    }

    @Override

    public void setDataSource(ArrayList<Note> data) {
        // Null or empty input is ignored, so this cannot empty the adapter, and unlike
        // appendDataSource it does not call notifyDataSetChanged, so the list redraws only when
        // something else notifies.
        if (data == null || data.size() == 0) {
            return;
        }
        // Clears the flag that setRefreshState sets and getIsRefreshState reports.
        isNeedAppendDataSource = false;
        dataSource.clear();
        dataSource.addAll(data);
    }

    @Override
    public void appendDataSource(ArrayList<Note> data) {
        if (data == null || data.size() == 0) {
            return;
        }
        isNeedAppendDataSource = false;
        dataSource.addAll(data);
        notifyDataSetChanged();

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // A fresh cell is inflated once and its view lookups cached in a ViewHolder stored as the
        // tag; recycled cells reuse that holder.
        if (convertView == null) {


            holder = new ViewHolder();
            convertView = UiUtil.inflate(mContext, R.layout.item_waterfall_new2_multi);


            holder.rootView = convertView.findViewById(R.id.waterfall_item_root);
            holder.thumbContainer = convertView.findViewById(R.id.iv_waterfall_img_container);
            holder.itemNoteInfo = convertView.findViewById(R.id.item_note_info);
            holder.ivNoteThumb = (SimpleDraweeView) convertView.findViewById(R.id.iv_waterfall_item);
            holder.tvNotePraise = (TextView) convertView.findViewById(R.id.tv_waterfall_praise);
            holder.llUserInfo = convertView.findViewById(R.id.ll_item_user_info);
            holder.tvNoteTitle = (TextView) convertView.findViewById(R.id.tv_waterfall_title);
            holder.ivAuthorAvatar = (SimpleDraweeView) convertView
                    .findViewById(R.id.iv_waterfall_avatar);
            holder.tvNoteTag = (TextView) convertView.findViewById(R.id.tv_waterfall_tag);
            holder.itemCheckBox = (CheckBox) convertView.findViewById(R.id.item_check_radio);

            holder.iv_note_is_long = (ImageView) convertView.findViewById(R.id.iv_note_is_long);
            holder.ivAnimImage = (ImageView) convertView.findViewById(R.id.iv_waterfall_anim);
            holder.tvAnimText = (TextView) convertView.findViewById(R.id.tv_waterfall_anim);
            holder.tvNickname = (TextView) convertView.findViewById(R.id.tv_waterfall_nickname);
            holder.mTitleRoot = convertView.findViewById(R.id.item_title_info);

            convertView.setTag(holder);



        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // An out-of-range position returns the cell without binding, so a recycled view keeps its
        // previous contents.
        if (position >= 0 && position < dataSource.size()) {
            final Note info = dataSource.get(position);

            holder.tvNotePraise.setText("" + info.getVotes());

            // The author row shows only when isShowInfo is on, the item type is 0 and classid is
            // not 1; this method makes the title row visible in the other case but never hides it.
            if (isShowInfo && (info.getItemType() == 0 && classid!=1)) {
                holder.llUserInfo.setVisibility(View.VISIBLE);
                holder.tvNickname.setText(info.getNoteAuthor());
            } else {
                holder.llUserInfo.setVisibility(View.GONE);
                holder.mTitleRoot.setVisibility(View.VISIBLE);
            }

            // Clamp the aspect ratio so very wide or very tall thumbnails keep a usable height
            int tempHeight = width;
            // A ratio of 0 or below leaves tempHeight equal to width, giving a square cell without
            // the long-image mark.
            float asp = info.getAspectratio();
            // With width 516: ratio 0.3 clamps to 0.46 and gives height 1121 with the long mark;
            // ratio 1.5 gives 344 with the mark hidden; ratio 3 clamps to 2.1 and gives 245 with
            // the mark.
            if (asp > 0) {
                holder.iv_note_is_long.setVisibility(View.VISIBLE);
                if (asp >= 2.1F) {
                    asp = 2.1F;
                } else if (asp <= 0.46F) {
                    asp = 0.46F;
                } else {
                    holder.iv_note_is_long.setVisibility(View.GONE);
                }
                tempHeight = (int) (width / asp);
            } else {
                holder.iv_note_is_long.setVisibility(View.GONE);
            }

            // Thumbnail and its container get the same computed size so the image fills the cell
            // exactly.
            RelativeLayout.LayoutParams thumbParams = new RelativeLayout.LayoutParams(width, tempHeight);
            thumbParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            holder.ivNoteThumb.setLayoutParams(thumbParams);

            LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(width, tempHeight);
            holder.thumbContainer.setLayoutParams(containerParams);

            // The checkbox spans the cell width and the thumbnail height plus 30dp.
            RelativeLayout.LayoutParams infoParams = new RelativeLayout.LayoutParams(width, UiUtil.getDimen(R.dimen.new_dimen_30dp) + tempHeight);
            holder.itemCheckBox.setLayoutParams(infoParams);



            holder.tvNoteTitle.setText(info.getNoteTitle());

            // Book items show their page count; other notes show a mark for types 5/6 or 8/9, else
            // a price tag when a coin price is set, else an invisible tag that still keeps its
            // space.
            if (info.getBookid() == 0) {
                if (info.getNoteType() == 5 || info.getNoteType() == 6) {
                    holder.tvNoteTag.setVisibility(View.VISIBLE);
                    holder.tvNoteTag.setText("");
                    holder.tvNoteTag.setBackgroundResource(R.drawable.jielong_mark);
                } else if (info.getNoteType() == 8 || info.getNoteType() == 9) {
                    holder.tvNoteTag.setVisibility(View.VISIBLE);
                    holder.tvNoteTag.setText("");
                    holder.tvNoteTag.setBackgroundResource(R.drawable.hehui_mark);
                } else if (info.getShowHuabaCoin() > 0) {
                    // The price text size of 22 px is set only in this branch.
                    String text = "¥" + PGUtil.getKW(info.getShowHuabaCoin());
                    holder.tvNoteTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22);
                    holder.tvNoteTag.setVisibility(View.VISIBLE);
                    holder.tvNoteTag.setText(text);
                    holder.tvNoteTag.setBackgroundResource(R.drawable.icon_bg_note_price);
                } else {
                    holder.tvNoteTag.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.tvNoteTag.setVisibility(View.VISIBLE);
                holder.tvNoteTag.setBackgroundResource(R.drawable.book_pagenum_bg);
                holder.tvNoteTag.setText(info.getPagenum() + "p");
            }


            // Outside check mode the note's own checked flag is also cleared, but only for notes
            // whose cells get bound.
            if (isCheckMode) {
                holder.itemCheckBox.setVisibility(View.VISIBLE);
                holder.itemCheckBox.setChecked(info.isChecked());
            } else {
                holder.itemCheckBox.setChecked(false);
                info.setChecked(false);
                holder.itemCheckBox.setVisibility(View.INVISIBLE);
            }



            // Only item type 0 shows a praise count and loads a thumbnail; other item types are
            // special entries handled in the click listener.
            if (info.getItemType() == 0) {
                holder.tvNotePraise.setVisibility(View.VISIBLE);
                ImageUtil.loadImageWithFresco(holder.ivNoteThumb, info.getNailPath());
            } else {
                holder.tvNotePraise.setVisibility(View.INVISIBLE);
            }


            // The placeholder goes in first so a recycled cell does not show the previous avatar
            // while the new one loads.
            holder.ivAuthorAvatar.setImageResource(R.drawable.nml_avatar);

            if (TextUtils.isEmpty(mAvatarImageUrl)) {
                ImageUtil.loadImageWithFresco(holder.ivAuthorAvatar, info.getNoteAuthorPhoto());
            } else {
                ImageUtil.loadImageWithFresco(holder.ivAuthorAvatar, mAvatarImageUrl);
            }


            // A new listener is built on every bind, capturing this position and reading the note
            // at construction.
            WaterFallAdapterMulti<T>.MyOnclickListener mListener = new MyOnclickListener(position, holder.tvNotePraise,
                    holder.ivAnimImage, holder.tvAnimText);
            holder.ivAuthorAvatar.setOnClickListener(mListener);
            holder.tvNotePraise.setOnClickListener(mListener);
            holder.ivNoteThumb.setOnClickListener(mListener);


            // When pri is false no long-click listener is set or cleared here.
            if(pri){
                if(info.getItemType() == 0){
                    holder.ivNoteThumb.setOnLongClickListener(new MyLongClickListener(mContext, info.getNoteAuthorId(), info.getNoteTitle(), info.getNoteId(), info.getBookid(), classid, info.getAppreid(), 0));
                }else{
                    holder.ivNoteThumb.setOnLongClickListener(null);
                }
            }
        }
        return convertView;
    }


    /**
     * Releases only the sound manager; dataSource is left as it is.
     */
    @Override
    public void clear() {
        if (soundsMgr != null) {
            soundsMgr.close();
        }

    }

    @Override
    public Note getLastObject() {
        // Returns null when the list is empty.
        return dataSource.size() == 0 ? null : dataSource.get(dataSource.size() - 1);
    }

    @Override
    public void setRefreshState(Boolean flag) {
        isNeedAppendDataSource = flag;
    }

    @Override
    public Boolean getIsRefreshState() {
        return isNeedAppendDataSource;
    }

    class ViewHolder {
        CheckBox itemCheckBox;
        SimpleDraweeView ivNoteThumb;
        TextView tvNotePraise;
        TextView tvNoteTitle;
        SimpleDraweeView ivAuthorAvatar;
        TextView tvNoteTag;
        ImageView iv_note_is_long;
        ImageView ivAnimImage;
        TextView tvAnimText;
        View rootView;
        View itemNoteInfo;
        View thumbContainer;
        View llUserInfo;
        TextView tvNickname;
        View mTitleRoot;
    }

    @Override
    public void setAvatarImageUrl(String mAvatarImageUrl) {
        this.mAvatarImageUrl = mAvatarImageUrl;
    }

    /**
     * Handles the result of a flower request for one note and its praise view, updating the note's
     * vote count in place.
     */
    class MyResultCallback implements ResultCallback {
        private Note info;
        private TextView flowerView;
        private ImageView animView;
        private TextView animText;

        private MyResultCallback(Note info, TextView view, ImageView animView, TextView animText) {
            this.info = info;
            this.flowerView = view;
            this.animView = animView;
            this.animText = animText;
        }

        @Override
        public void onSuccess(Object obj, String type) {
            if (obj != null) {
                // The array must hold at least three entries; entries 1 and 2 are added to votes,
                // so 10 votes with entries 2 and 3 become 15.
                if (obj instanceof int[]) {
                    int[] result = (int[]) obj;
                    int exchangeCount = result[1];
                    int pointCount = result[2];
                    info.setVotes(info.getVotes() + exchangeCount + pointCount);
                    FlowerManager.getInstance().flowerSuccess(obj, flowerView, animView, animText);
                } else if (obj instanceof HashMap) {
                    // The keys code, num, type and buynum are unboxed to int and must be present,
                    // as a missing one throws NullPointerException; actionnum may be absent and is
                    // then skipped.
                    HashMap<String, Integer> map = (HashMap<String, Integer>) obj;
                    int result = map.get("code");
                    int num = map.get("num");
                    int action = map.get("type");
                    int buyNum = map.get("buynum");
                    Integer actionNum = map.get("actionnum");
                    // Votes grow only when code is 1 and actionnum is present; the animation call
                    // runs either way.
                    if (result == 1) {
                        if (actionNum != null) {
                            info.setVotes(info.getVotes() + actionNum);
                        }
                    }
                    FlowerManager.getInstance().flowerSuccess(obj, flowerView, animView, animText);
                    // This callback is passed on again, so the follow-up request reports back to
                    // this same object.
                    if (TYPE_FLOWER_BOOK.equals(type)) {
                        CommonUtil.appendFlower(mContext, false, this, action, num, buyNum,
                                info.getNoteAuthorId(), info.getBookid(), info.getNoteTitle(),
                                0, TYPE_FLOWER_BOOK);
                    } else if (TYPE_FLOWER_NOTE.equals(type)) {
                        CommonUtil.appendFlower(mContext, true, this, action, num, buyNum,
                                info.getNoteAuthorId(), info.getNoteId(), info.getNoteTitle(), info.getNoteType(), TYPE_FLOWER_NOTE);
                    }
                }
            }
            // Re-enables the praise view after any success, including a null result, undoing the
            // disable done on click.
            flowerView.setClickable(true);
        }

        @Override
        public void onFailure(Object obj, String type) {
            // Failure re-enables the view and shows a toast; votes stay as they were.
            flowerView.setClickable(true);
            UiUtil.showToast(R.string.vote_failed);
        }
    }

    /**
     * One instance serves the thumbnail, praise and avatar of a single cell; info is fixed at bind
     * time, while the check-mode branch reads dataSource at the stored position again.
     */
    class MyOnclickListener implements View.OnClickListener {

        private int position;
        private Note info;
        private TextView flowerView;
        private ImageView animView;
        private TextView animText;


        public MyOnclickListener(int position, TextView iv, ImageView animView, TextView animText) {
            this.position = position;
            info = dataSource.get(position);
            flowerView = iv;
            this.animView = animView;
            this.animText = animText;
        }

        @Override
        public void onClick(View v) {
            // Dispatches on the id of the view that was tapped.
            switch (v.getId()) {
                case R.id.iv_waterfall_item:
                    // Toggling the flag and notifying redraws the cell, whose checkbox then
                    // reflects the new state.
                    if (isCheckMode) {
                        dataSource.get(position).setChecked(!dataSource.get(position).isChecked());
                        notifyDataSetChanged();
                    } else {
                        if (info.getItemType() == 0) {
                            if (info.getBookid() == 0) {
                                // comeType 0 opens note detail and 3 or 4 call start2Clip; any
                                // other value shows a toast for note types 5 and 6, and calls
                                // start2Clip only for 1 or 2, so other values do nothing else.
                                if (comeType == 0) {
                                    Intent intent = new Intent(mContext, NoteDetailActivity.class);
                                    intent.putExtra("come_from", "" + classid);
                                    intent.putExtra("jid", info.getNoteAuthorId());
                                    intent.putExtra("noteId", info.getNoteId());
                                    intent.putExtra("noteType", info.getNoteType());
                                    mContext.startActivity(intent);
                                } else if (comeType == 3) {
                                    start2Clip(info.getNailPath(), false, false);
                                } else if (comeType == 4) {
                                    start2Clip(info.getNailPath(), true, false);
                                } else {
                                    if (info.getNoteType() == 5 || info.getNoteType() == 6) {
                                        UiUtil.showToast(R.string.fantan_cannot_be_used);
                                    } else if (comeType == 1) {
                                        start2Clip(info.getNailPath(), false, true);
                                    } else if (comeType == 2) {
                                        start2Clip(info.getNailPath(), true, true);
                                    }
                                }
                            } else {
                                // The book id is sent under the "noteId" extra, along with
                                // booktype 1.
                                Intent intent = new Intent(mContext, MyBookLookActivity.class);
                                intent.putExtra("come_from", "" + classid);
                                intent.putExtra("noteId", info.getBookid());
                                intent.putExtra("booktype", 1);
                                mContext.startActivity(intent);
                            }
                        } else {
                            // Non-zero item types open a history list: note type -1 uses key_type
                            // 4, every other type uses key_type 5.
                            if (info.getNoteType() == -1) {
                                Intent newestIntent = new Intent(mContext, HuabaHistroy.class);
                                newestIntent.putExtra("key_type", 4);
                                newestIntent.putExtra("key_name", "最新优秀");
                                mContext.startActivity(newestIntent);
                            } else {
                                Intent newestIntent = new Intent(mContext, HuabaHistroy.class);
                                newestIntent.putExtra("key_type", 5);
                                newestIntent.putExtra("key_name", "画吧精华");
                                mContext.startActivity(newestIntent);
                            }
                        }
                    }
                    break;
                case R.id.tv_waterfall_praise:
                    // The praise view stays unclickable until MyResultCallback answers, so
                    // repeated taps cannot send repeated requests.
                    flowerView.setClickable(false);
                    // Only a positive book id flowers the book; getView treats any non-zero book
                    // id as a book, so a negative one shows a page tag but flowers as a note.
                    if (info.getBookid() > 0) {
                        CommonUtil.flower(false, new MyResultCallback(info, flowerView, animView, animText), info.getBookid(),
                                info.getNoteTitle(), info.getNoteType(), info.getNoteAuthorId(), TYPE_FLOWER_BOOK);
                    } else {
                        CommonUtil.flower(true, new MyResultCallback(info, flowerView, animView, animText), info.getNoteId(), info.getNoteTitle(),
                                info.getNoteType(), info.getNoteAuthorId(), TYPE_FLOWER_NOTE);
                    }
                    break;
                case R.id.iv_waterfall_avatar:
                    // Opens the author's profile, passing the note's anonymity flag along with the
                    // author id.
                    Intent i = new Intent(mContext, PersonalInfoActivity.class);
                    i.putExtra("jid", info.getNoteAuthorId());
                    i.putExtra("anonymous", info.getAnon());
                    mContext.startActivity(i);
                    break;
            }
        }
    }


}
