/*
 * Handles taps on one waterfall list item bound to a single Note. Tapping the image or cover opens
 * either the note detail screen or the book viewer, and tapping the user area opens the author's
 * profile. Tapping the praise text sends a flower request through CommonUtil.flower, with this
 * object as the callback. The praise text stays disabled until onSuccess or onFailure re-enables
 * it. On success the note's vote count is raised and FlowerManager animates the praise, animation
 * image and animation text views. A map result also triggers CommonUtil.appendFlower.
 */
package com.lanberix.huabar.new_version.main.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.note.detail.activity.NoteDetailActivity;
import com.lanberix.huabar.new_version.utils.CommonUtil;
import com.lanberix.huabar.new_version.utils.FlowerManager;
import com.lanberix.huabar.new_version.utils.UiUtil;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;
import com.lanberix.huabar.ui.MyBookLookActivity;
import com.lanberix.huabar.ui.PersonalInfoActivity;
import com.lanberix.huabar.utils.SoundsMgr;

import java.util.HashMap;

public class OnWaterfallBookClickListener implements View.OnClickListener,ResultCallback{
    private Context mContext;
    private com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder mHolder;
    private Note mNote;
    /**
     * onSuccess compares its action argument against these two tags to decide whether the
     * follow-up appendFlower targets the book id or the note id.
     */
    private final String TYPE_FLOWER_BOOK = "action_book";
    private final String TYPE_FLOWER_NOTE = "action_note";
    private TextView mPraiseText;
    private ImageView mAnimImg;
    private TextView mAnimText;
    /**
     * The three views are looked up once from this holder and kept, so the listener must be
     * created for the holder whose views it will update.
     */
    public OnWaterfallBookClickListener(Context context, ViewHolder holder, Note note) {
        this.mContext = context;
        this.mHolder = holder;
        this.mNote = note;
        this.mPraiseText = mHolder.getView(R.id.tv_waterfall_praise);
        this.mAnimImg = mHolder.getView(R.id.iv_waterfall_anim);
        this.mAnimText = mHolder.getView(R.id.tv_waterfall_anim);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_waterfall_item:
            case R.id.iv_waterfall_cover:
                // Only item type 0 navigates; for any other type an image or cover tap does
                // nothing.
                if (mNote.getItemType() == 0) {
                    // A book id of 0 means a standalone note, which goes to NoteDetailActivity;
                    // otherwise the book id is sent under the "noteId" key to MyBookLookActivity.
                    if (mNote.getBookid() == 0) {
                        Intent intent = new Intent(mContext, NoteDetailActivity.class);
                        // come_from carries the simple class name of the hosting context, so the
                        // detail screen receives the name of the launching activity class.
                        intent.putExtra("come_from", mContext.getClass().getSimpleName());
                        intent.putExtra("jid", mNote.getNoteAuthorId());
                        intent.putExtra("noteId", mNote.getNoteId());
                        intent.putExtra("noteType", mNote.getNoteType());
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, MyBookLookActivity.class);
                        intent.putExtra("come_from", mContext.getClass().getSimpleName());
                        intent.putExtra("noteId", mNote.getBookid());
                        intent.putExtra("booktype", 1);
                        mContext.startActivity(intent);
                    }
                }
                break;
            case R.id.ll_item_user_info:
                Intent intent = new Intent(mContext, PersonalInfoActivity.class);
                intent.putExtra("jid", mNote.getNoteAuthorId());
                intent.putExtra("anonymous", mNote.getAnon());
                mContext.startActivity(intent);
                break;
            case R.id.tv_waterfall_praise:
                // Disabling the view blocks repeated taps while a request is pending; both
                // callbacks turn it back on.
                mPraiseText.setClickable(false);
                // A positive book id flowers the whole book (first argument false, book id);
                // otherwise the note itself is flowered (true, note id).
                if (mNote.getBookid() > 0) {
                    CommonUtil.flower(false, this, mNote.getBookid(), mNote.getNoteTitle(),
                            mNote.getNoteType(), mNote.getNoteAuthorId(), TYPE_FLOWER_BOOK);
                } else {
                    CommonUtil.flower(true, this, mNote.getNoteId(), mNote.getNoteTitle(),
                            mNote.getNoteType(), mNote.getNoteAuthorId(), TYPE_FLOWER_NOTE);
                }
                break;
        }
    }

    @Override
    public void onSuccess(Object obj, String action) {
        if (obj != null) {
            // For an int[] result, elements 1 and 2 are added to the vote count and element 0 is
            // not read; for example votes 10 and data {x, 3, 2} give 15.
            if (obj instanceof int[]) {
                int[] data = (int[]) obj;
                int myhuacoinnum = data[1];
                int authorhcoinnum = data[2];
                mNote.setVotes(mNote.getVotes() + myhuacoinnum + authorhcoinnum);
                FlowerManager.getInstance().flowerSuccess(obj, mPraiseText, mAnimImg, mAnimText);
            } else if (obj instanceof HashMap){
                // For a map result, actionnum is optional and is added only when code is 1; votes
                // 10 with code 1 and actionnum 4 become 14, while code 0 leaves them at 10.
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
                // The follow-up request passes this object as its callback again, so its result
                // comes back through onSuccess; for a book the note type argument is fixed at 0.
                if (TYPE_FLOWER_BOOK.equals(action)) {
                    CommonUtil.appendFlower(mContext, false, this, type, num, buynum, mNote.getNoteAuthorId(), mNote.getBookid(),
                            mNote.getNoteTitle(), 0, TYPE_FLOWER_BOOK);
                } else if (TYPE_FLOWER_NOTE.equals(action)){
                    CommonUtil.appendFlower(mContext, true, this, type, num, buynum, mNote.getNoteAuthorId(), mNote.getNoteId(),
                            mNote.getNoteTitle(), mNote.getNoteType(), TYPE_FLOWER_NOTE);
                }
            }
        }
        // Runs after every success, including a null result, so the praise text is always
        // re-enabled here.
        mPraiseText.setClickable(true);
    }

    @Override
    public void onFailure(Object object, String msg) {
        mPraiseText.setClickable(true);
        // The failure message is not shown; a fixed vote-failed toast is used instead.
        UiUtil.showToast(R.string.vote_failed);
    }

    public void setSoundMgr(SoundsMgr mSoundMgr) {
    }
}
