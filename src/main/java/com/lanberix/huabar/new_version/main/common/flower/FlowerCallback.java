/*
 * Reacts to the result of a flower (vote) request aimed at either a Note or a DynamicBean held in
 * mNote. An int[] result adds two of its counts to the target's votes or praise and plays the
 * flower effect. A HashMap result plays the effect and, when its code is 1, adds its "actionnum".
 * It then calls CommonUtil.appendFlower again with this same callback, so each later reply comes
 * back here. The chained setters must run before a result arrives, and mTvPraise must be set
 * because both outcomes call setClickable on it.
 */
package com.lanberix.huabar.new_version.main.common.flower;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.DynamicBean;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.utils.CommonUtil;
import com.lanberix.huabar.new_version.utils.FlowerManager;
import com.lanberix.huabar.new_version.utils.UiUtil;
import com.lanberix.huabar.utils.SoundsMgr;

import java.util.HashMap;

/**
 * 送花回调 适用于作品花，动态花
 *
 */
public class FlowerCallback implements ResultCallback {
    /**
     * These values are compared with the type argument of onSuccess, and the matching one is
     * passed on to appendFlower so the next reply carries the same type.
     */
    public final String TYPE_FLOWER_BOOK = "action_book";
    public final String TYPE_FLOWER_NOTE = "action_note";

    private View mAnimImg;
    private TextView mTvAnim, mTvPraise;
    private Context mContext;
    private SoundsMgr mSoundMgr;
    /**
     * Only Note and DynamicBean are handled; any other object leaves the counts untouched, but the
     * effect still plays.
     */
    private Object mNote;

    public FlowerCallback(Context context, SoundsMgr soundMgr) {
        mContext = context;
        this.mSoundMgr = soundMgr;
    }

    /**
     * Each setter returns this so the views and target can be set in one chain after the
     * constructor.
     */
    public FlowerCallback setAnimImage(View animImage) {
        this.mAnimImg = animImage;
        return this;
    }

    public FlowerCallback setAnimText(TextView tvAnim) {
        this.mTvAnim = tvAnim;
        return this;
    }

    public FlowerCallback setPraiseText(TextView tvPraise) {
        this.mTvPraise = tvPraise;
        return this;
    }

    public FlowerCallback setNote(Object note) {
        this.mNote = note;
        return this;
    }

    @Override
    public void onSuccess(Object result, String type) {
        if (result != null) {
            // Index 0 is not read here; indexes 1 and 2 are both added, e.g. {x, 1, 2} raises
            // votes from 10 to 13.
            if (result instanceof int[]) {
                int[] io = (int[]) result;
                int addTmp = io[1];
                int altQuantity = io[2];
                if (mNote instanceof Note) {
                    ((Note) mNote).setVotes(((Note) mNote).getVotes() + addTmp + altQuantity);
                } else if (mNote instanceof DynamicBean) {
                    ((DynamicBean) mNote).setPraise(((DynamicBean) mNote).getPraise() + addTmp + altQuantity);
                }
                // 播放送花效果
                FlowerManager.getInstance().flowerSuccess(result, mTvPraise, mAnimImg, mTvAnim);
            } else if (result instanceof HashMap) {
                HashMap result1 = (HashMap) result;
                // These casts unbox, so the map must hold Integer values under "code", "num",
                // "type" and "buynum".
                int resultCode = (int) result1.get("code");
                int ActionNum = (int) result1.get("num");
                int freeActionNum = (int) result1.get("type");
                int ActionBuyNum = (int) result1.get("buynum");

                // 播放送花效果
                FlowerManager.getInstance().flowerSuccess(result, mTvPraise, mAnimImg, mTvAnim);
                // 更新花数量
                Integer altQuantity = (Integer) result1.get("actionnum");
                // The count changes only for code 1 with a present "actionnum", e.g. votes 10 and
                // actionnum 5 give 15.
                if (resultCode == 1 && altQuantity != null) {
                    if (mNote instanceof Note) {
                        ((Note) mNote).setVotes(((Note) mNote).getVotes() + altQuantity);
                    } else if (mNote instanceof DynamicBean) {
                        ((DynamicBean) mNote).setPraise(((DynamicBean) mNote).getPraise() + altQuantity);
                    }
                }
                // The book branch passes false, the book id and a final 0; the note branch passes
                // true, the note or dynamic id and the note type.
                if (TYPE_FLOWER_BOOK.equals(type)) {  // 调用接口送花
                    if (mNote instanceof Note) {
                        // Passing this makes the next server reply run onSuccess again with the
                        // same mNote and views.
                        CommonUtil.appendFlower(mContext, false, this, freeActionNum, ActionNum, ActionBuyNum,
                                ((Note) mNote).getNoteAuthorId(), ((Note) mNote).getBookid(), ((Note) mNote).getNoteTitle(), 0, TYPE_FLOWER_BOOK);
                    } else if (mNote instanceof DynamicBean) {
                        CommonUtil.appendFlower(mContext, false, this, freeActionNum, ActionNum, ActionBuyNum,
                                ((DynamicBean) mNote).getDynamicJid(), ((DynamicBean) mNote).getBookid(),
                                ((DynamicBean) mNote).getDynamicHeadline(), 0, TYPE_FLOWER_BOOK);
                    }
                } else if (TYPE_FLOWER_NOTE.equals(type)) {
                    if (mNote instanceof Note) {
                        CommonUtil.appendFlower(mContext, true, this, freeActionNum, ActionNum, ActionBuyNum,
                                ((Note) mNote).getNoteAuthorId(), ((Note) mNote).getNoteId(), ((Note) mNote).getNoteTitle(), ((Note) mNote).getNoteType(), TYPE_FLOWER_NOTE);
                    } else if (mNote instanceof DynamicBean) {
                        CommonUtil.appendFlower(mContext, true, this, freeActionNum, ActionNum, ActionBuyNum,
                                ((DynamicBean) mNote).getDynamicJid(), ((DynamicBean) mNote).getDynamicReqid(),
                                ((DynamicBean) mNote).getDynamicHeadline(), ((DynamicBean) mNote).getDynamicReqid2(), TYPE_FLOWER_NOTE);
                    }
                }
            }
        }
        // Runs on every success, including a null result or an unhandled type, so the praise view
        // can be tapped again.
        mTvPraise.setClickable(true);
    }

    @Override
    public void onFailure(Object result, String type) {
        // Failure also re-enables the praise view before the toast, so another attempt is
        // possible.
        mTvPraise.setClickable(true);
        UiUtil.showToast(R.string.vote_failed);
    }
}
