/*
 * Handles taps on a note item shown either in the waterfall list or in the note recommendation
 * list. It uses the same flower request and success handling as the book listener, with these
 * differences. It takes its praise and animation views from whichever of the two holder types it
 * is given. It passes the class id instead of a class name as the origin, and it sends the whole
 * note to the detail screen. It skips the profile when the note's anon value is 0. It adds a tap
 * target that opens the note settings editor prefilled from the note.
 */
package com.lanberix.huabar.new_version.main.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.note.detail.activity.NoteDetailActivity;
import com.lanberix.huabar.new_version.note.detail.adapter.recommend.AdapterNoteRecommend;
import com.lanberix.huabar.new_version.utils.CommonUtil;
import com.lanberix.huabar.new_version.utils.FlowerManager;
import com.lanberix.huabar.new_version.utils.UiUtil;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;
import com.lanberix.huabar.ui.MyBookLookActivity;
import com.lanberix.huabar.ui.PersonalInfoActivity;
import com.lanberix.huabar.ui.SubmitNoteSettingActivity;
import com.lanberix.huabar.utils.SoundsMgr;

import java.io.Serializable;
import java.util.HashMap;

public class OnWaterfallClickListener implements View.OnClickListener ,ResultCallback{
    private Context mContext;
    private Note mNote;
    /**
     * The class id is forwarded both as the come_from string and as the integer classId extra.
     */
    private int mClassId;
    private final String TYPE_FLOWER_BOOK = "action_book";
    private final String TYPE_FLOWER_NOTE = "action_note";
    private TextView mPraiseText;
    private ImageView mAnimImg;
    private TextView mAnimText;
    public OnWaterfallClickListener(Context context, RecyclerView.ViewHolder holder,Note note, int classId) {
        this.mContext = context;
        this.mNote = note;
        this.mClassId = classId;
        // The view fields are filled only for the generic ViewHolder or a NoteRecommendHolder; for
        // any other holder type all three stay null.
        if(holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            this.mPraiseText = viewHolder.getView(R.id.tv_waterfall_praise);
            this.mAnimImg = viewHolder.getView(R.id.iv_waterfall_anim);
            this.mAnimText = viewHolder.getView(R.id.tv_waterfall_anim);
        }
        else if(holder instanceof AdapterNoteRecommend.NoteRecommendHolder){
            AdapterNoteRecommend.NoteRecommendHolder noteRecommendHolder=(AdapterNoteRecommend.NoteRecommendHolder)holder;
            // A recommendation holder exposes its views as fields, so they are read directly
            // instead of by id.
            this.mPraiseText = noteRecommendHolder.mTvNotePraise;
            this.mAnimImg = noteRecommendHolder.mImageAnim;
            this.mAnimText = noteRecommendHolder.mTvAnim;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_waterfall_item:
            case R.id.iv_waterfall_cover:
                if (mNote.getItemType() == 0) {
                    if (mNote.getBookid() == 0) {
                        Intent intent = new Intent(mContext, NoteDetailActivity.class);
                        // The class id is sent as text, so a class id of 3 is sent as "3".
                        intent.putExtra("come_from", "" + mClassId);
                        intent.putExtra("jid", mNote.getNoteAuthorId());
                        intent.putExtra("noteId", mNote.getNoteId());
                        intent.putExtra("noteType", mNote.getNoteType());
                        intent.putExtra("applytimes", mNote.getApplyTimes());
                        intent.putExtra("classId", mClassId);
                        // The cast sends the full note as a Serializable extra; at runtime Note
                        // must implement Serializable, or the cast throws ClassCastException.
                        intent.putExtra("keyNote", (Serializable) mNote);
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, MyBookLookActivity.class);
                        intent.putExtra("come_from", "" + mClassId);
                        intent.putExtra("noteId", mNote.getBookid());
                        intent.putExtra("booktype", 1);
                        mContext.startActivity(intent);
                    }
                }
                break;
            case R.id.ll_item_user_info:
                // A note whose anon value is 0 opens no profile screen; any other value is
                // forwarded as the anonymous extra.
                if (mNote.getAnon() == 0) {
                    break;
                }
                Intent intent = new Intent(mContext, PersonalInfoActivity.class);
                intent.putExtra("jid", mNote.getNoteAuthorId());
                intent.putExtra("anonymous", mNote.getAnon());
                mContext.startActivity(intent);
                break;
            case R.id.tv_waterfall_praise:
                // The view is disabled until onSuccess or onFailure runs, which stops duplicate
                // flower requests.
                mPraiseText.setClickable(false);
                if (mNote.getBookid() > 0) {
                    CommonUtil.flower(false, this, mNote.getBookid(), mNote.getNoteTitle(),
                            mNote.getNoteType(), mNote.getNoteAuthorId(), TYPE_FLOWER_BOOK);
                } else {
                    CommonUtil.flower(true, this, mNote.getNoteId(), mNote.getNoteTitle(),
                            mNote.getNoteType(), mNote.getNoteAuthorId(), TYPE_FLOWER_NOTE);
                }
                break;
            case R.id.image_info_resetting:
                // Opens the settings editor in edit mode for the user's own work, copying title,
                // brief, tags, play mode and the three coin prices; note_id identifies which note
                // to update.
                Intent mIntent = new Intent(mContext, SubmitNoteSettingActivity.class);
                mIntent.putExtra("type", true);
                mIntent.putExtra("opus_title", mNote.getNoteTitle());
                mIntent.putExtra("opus_content", mNote.getNotebrief());
                mIntent.putExtra("is_self_opus", true);
                mIntent.putExtra("opus_tag", mNote.getRelist2());
                mIntent.putExtra("play_way", mNote.getPlayway());
                mIntent.putExtra("download_coin", mNote.getDownloadCoin());
                mIntent.putExtra("play_coin", mNote.getPlayCoin());
                mIntent.putExtra("exchange_coin", mNote.getTradingHuabaCoin());
                mIntent.putExtra("note_id", mNote.getNoteId());
                mContext.startActivity(mIntent);
                break;
        }
    }

    @Override
    public void onSuccess(Object obj, String action) {
        if (obj != null) {
            // The int[] form adds elements 1 and 2 to the votes before animating; element 0 is not
            // used here.
            if (obj instanceof int[]) {
                int[] data = (int[]) obj;
                int myhuacoinnum = data[1];
                int authorhcoinnum = data[2];
                mNote.setVotes(mNote.getVotes() + myhuacoinnum + authorhcoinnum);
                FlowerManager.getInstance().flowerSuccess(obj, mPraiseText, mAnimImg, mAnimText);
            } else if (obj instanceof HashMap){
                // The code, num, type and buynum values are unboxed to int, so each of those keys
                // must be present; only actionnum is checked for null.
                HashMap<String, Integer> map = (HashMap<String, Integer>) obj;
                int code = map.get("code");
                int num = map.get("num");
                int type = map.get("type");
                int buynum = map.get("buynum");
                FlowerManager.getInstance().flowerSuccess(obj, mPraiseText, mAnimImg, mAnimText);
                Integer actionnum = map.get("actionnum");
                if (code == 1 && actionnum  != null) {
                    mNote.setVotes(mNote.getVotes() + actionnum);
                }
                // The follow-up appendFlower call reuses this listener, so its own result returns
                // through this same method with the same action tag.
                if (TYPE_FLOWER_BOOK.equals(action)) {
                    CommonUtil.appendFlower(mContext, false, this, type, num, buynum, mNote.getNoteAuthorId(), mNote.getBookid(),
                            mNote.getNoteTitle(), 0, TYPE_FLOWER_BOOK);
                } else if (TYPE_FLOWER_NOTE.equals(action)){
                    CommonUtil.appendFlower(mContext, true, this, type, num, buynum, mNote.getNoteAuthorId(), mNote.getNoteId(),
                            mNote.getNoteTitle(), mNote.getNoteType(), TYPE_FLOWER_NOTE);
                }
            }
        }
        // Reached on every success path, including a null result.
        mPraiseText.setClickable(true);
    }

    @Override
    public void onFailure(Object object, String msg) {
        mPraiseText.setClickable(true);
        UiUtil.showToast(R.string.vote_failed);
    }

    public void setSoundMgr(SoundsMgr mSoundMgr) {
    }
}
