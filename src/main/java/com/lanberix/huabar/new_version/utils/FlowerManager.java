package com.lanberix.huabar.new_version.utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.util.VoteManager;

import com.lanberix.huabar.http.HttpManager;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.view.AppendFlowerDialog;
import com.lanberix.huabar.utils.PGUtil;

/**
 * Flowers given to notes and books: the append-flower dialog, the request, and the result shown on
 * the card (count, toast, animation).
 */
public class FlowerManager {
    private static final FlowerManager INSTANCE = new FlowerManager();
    /** Action type of flowers added from the dialog (paid with points). */
    private static final int ACTION_APPEND_FLOWER = 5;

    private AppendFlowerDialog mDialog;

    private FlowerManager() {
    }

    public static FlowerManager getInstance() {
        return INSTANCE;
    }

    /**
     * Shows one append-flower dialog at a time; a dialog still showing is dismissed first.
     */
    public synchronized void showAppendFlowerDialog(Context context, AppendFlowerDialog.OnAppendFlowerListener listener,
                                                    int maxProgress, int leftProgress) {
        if (mDialog != null && mDialog.isShowing()) {
            try {
                mDialog.dismiss();
            } catch (Exception ignored) {
            }
        }
        mDialog = UiUtil.showAppendFlowerDialog(context, listener, maxProgress, leftProgress);
    }

    /**
     * Sends flowerCount flowers to a note (isNote) or a book. workType is the note type (0 for
     * books); requestType comes back with the result.
     */
    public void appendFlower(boolean isNote, ResultCallback callback, String authorId, int workId, int flowerCount,
                             String workTitle, int workType, String requestType) {
        if (isNote) {
            HttpManager.getInstance().actionNote(callback, PGUtil.getJid(), workId, ACTION_APPEND_FLOWER,
                    String.valueOf(flowerCount), PGUtil.getNickName(), workTitle, authorId, workType, requestType);
        } else {
            HttpManager.getInstance().actionBook(callback, PGUtil.getJid(), authorId, workId, ACTION_APPEND_FLOWER,
                    String.valueOf(flowerCount), PGUtil.getNickName(), workTitle, "", requestType);
        }
    }

    /**
     * Applies a flower result to the card: the new count, a toast, and the flower animation.
     */
    public void flowerSuccess(Object result, TextView praiseView, View animView, TextView animText) {
        VoteManager.getInstance().handleVoteResult(result, praiseView, animView, animText);
    }
}
