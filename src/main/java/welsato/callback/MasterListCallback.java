/*
 * Handles the first load of the notes list. The reply is reversed, and the note that is first
 * after reversal, which was last in the reply, sets mTotalStage. The list and the stage map are
 * then rebuilt with one StageInfo covering indices 0 to size-1; for example, 12 notes give count
 * 12, start 0, end 11. The load result becomes SUCCESS, EMPTY for an empty list, or ERROR for a
 * failure or null data, and checkLoadResult follows each case.
 */
package welsato.callback;

import app.util2.StringUtil;

import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.base.BaseDataFragment;
import com.lanberix.huabar.new_version.main.home.welsato.fragment.BoardMasterOriginalFragment;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;
import java.util.Collections;

public class MasterListCallback implements ResultCallback {
    public final BoardMasterOriginalFragment fragment;

    public MasterListCallback(BoardMasterOriginalFragment f) {
        fragment = f;
    }

    @Override
    public void onFailure(Object obj, String errorMsg) {
        if (fragment.isDestroyed) return;
        fragment.setLoadResult(BaseDataFragment.Result.ERROR);
        fragment.checkLoadResult();
    }

    @Override
    public void onSuccess(Object obj, String flag) {
        if (fragment.isDestroyed) return;
        if (obj != null) {
            ArrayList<Note> list = (ArrayList<Note>) obj;
            if (!StringUtil.isListEmpty(list)) {
                Collections.reverse(list);
                fragment.mTotalStage = list.get(0).getNoteNumber();
                fragment.mList.clear();
                fragment.mEachStageInfos.clear();
                fragment.mList.addAll(list);
                BoardMasterOriginalFragment.StageInfo stageInfo = fragment.new StageInfo(list.size(), 0, list.size() - 1);
                fragment.mEachStageInfos.put(fragment.mTotalStage, stageInfo);
                fragment.setLoadResult(BaseDataFragment.Result.SUCCESS);
                fragment.checkLoadResult();
            } else {
                fragment.setLoadResult(BaseDataFragment.Result.EMPTY);
                fragment.checkLoadResult();
            }
        } else {
            fragment.setLoadResult(BaseDataFragment.Result.ERROR);
            fragment.checkLoadResult();
        }
    }
}
