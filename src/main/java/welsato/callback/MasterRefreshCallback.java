/*
 * Handles a pull-to-refresh of the notes list. The reply alone replaces the list and the stage
 * map, with one StageInfo covering indices 0 to size-1; for example, 6 notes give count 6, start
 * 0, end 5. A null reply shows a retry toast, while an empty list leaves the current data as it
 * was, with no toast.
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

public class MasterRefreshCallback implements ResultCallback {
    public final BoardMasterOriginalFragment fragment;

    public MasterRefreshCallback(BoardMasterOriginalFragment f) {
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
        // The swipe animation stops first, whatever the reply holds.
        fragment.stopSwipe(fragment.mSwipeLayout);
        if (obj != null) {
            ArrayList<Note> list = (ArrayList<Note>) obj;
            if (!StringUtil.isListEmpty(list)) {
                // The stage key here comes from the reply's first note, read before any reversal.
                // The notes are reversed only when that number equals mTotalStage.
                int stageNumber = list.get(0).getNoteNumber();
                if (stageNumber == fragment.mTotalStage) {
                    Collections.reverse(list);
                }
                fragment.mList.clear();
                fragment.mEachStageInfos.clear();
                fragment.mList.addAll(list);
                BoardMasterOriginalFragment.StageInfo stageInfo = fragment.new StageInfo(list.size(), 0, list.size() - 1);
                fragment.mEachStageInfos.put(stageNumber, stageInfo);
                if (fragment.mAdapter != null) {
                    fragment.mAdapter.notifyDataSetChanged();
                }
            }
        } else {
            AppContext.showShortToastRes(R.string.data_wrong_retry);
        }
    }
}
