/*
 * Appends one more stage of notes to the fragment's list and records where that stage sits in it.
 * Each StageInfo holds the note count and the first and last list index. For example, 8 notes
 * added after 20 existing ones give count 8, start 20, end 27.
 */
package welsato.callback;

import app.util.AppContext;
import app.util2.StringUtil;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.main.home.welsato.fragment.BoardMasterOriginalFragment;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;
import java.util.Collections;

public class MasterAppendCallback implements ResultCallback {
    public final BoardMasterOriginalFragment fragment;

    public MasterAppendCallback(BoardMasterOriginalFragment f) {
        fragment = f;
    }

    @Override
    public void onFailure(Object obj, String errorMsg) {
        if (fragment.isDestroyed) return;
        fragment.stopSwipe(fragment.mSwipeLayout);
        AppContext.showShortToastRes(R.string.data_wrong_retry);
    }

    @Override
    public void onSuccess(Object obj, String flag) {
        if (fragment.isDestroyed) return;
        // The swipe animation is stopped before any check, so it ends even when the data is null
        // or empty.
        fragment.stopSwipe(fragment.mSwipeLayout);
        if (obj != null) {
            ArrayList<Note> list = (ArrayList<Note>) obj;
            if (!StringUtil.isListEmpty(list)) {
                // The stage key is the number of the reply's last note, read before any reversal.
                // When it equals mTotalStage, the notes are reversed before they are added.
                int stageNumber = list.get(list.size() - 1).getNoteNumber();
                if (stageNumber == fragment.mTotalStage) {
                    Collections.reverse(list);
                }
                BoardMasterOriginalFragment.StageInfo stageInfo = fragment.new StageInfo(list.size(), fragment.mList.size(), fragment.mList.size() + list.size() - 1);
                fragment.mEachStageInfos.put(stageNumber, stageInfo);
                fragment.mList.addAll(list);
                if (fragment.mAdapter != null) {
                    fragment.mAdapter.notifyDataSetChanged();
                }
            } else {
                AppContext.showShortToastRes(R.string.no_more_data);
            }
        } else {
            AppContext.showShortToastRes(R.string.data_wrong_retry);
        }
    }
}
